// Stand-in for the map SDK's SDKInitializer (the real SDK is served by no registry). The project
// draws no map, so there is nothing to set up: initialize is a plain no-op.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	/** No-op: nothing in this project uses a map. */
	public static void initialize(Context context) {
	}
}
