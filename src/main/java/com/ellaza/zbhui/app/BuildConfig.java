package com.ellaza.zbhui.app;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
