package com.ellaza.zbhui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric against the stand-ins. It launches the manifest's
 * launcher activity (MyApp is created first), waits until the home shows the server's data,
 * prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.startOnce();
        // The device stands in the town of the server's shops.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(120.1500);
        here.setLatitude(30.2800);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        Activity home = launch();
        final ListView list = (ListView) home.findViewById(R.id.xlistview);
        Screens.idleUntil("the home's shops", 60, () -> list.getAdapter() != null && list.getChildCount() > 2
                && list.getAdapter().getCount() > 3);
        for (String text : Screens.textsOnScreen(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/screen.png");
        Screens.writePng(home, png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** Starts the activity that the manifest names as launcher, as the home screen would. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup().get();
    }
}
