/*
 * Robolectric tests of the start screen when no venue is connected. With a simulated device
 * location, the screen lists nearby shops with their distances, loads more with a footer and
 * refreshes with a pull. Taps on the banner, shops, a product and the entry tiles open their
 * screens. Each test calls locate before home, which launches the screen and waits for a first
 * page of five shops, the entries and the banner.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;
import com.ellaza.zbhui.app.activity.launch.SellerActivity;
import com.ellaza.zbhui.app.activity.recreation.RecreationActivity;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.ellaza.zbhui.app.widget.xlistview.XListViewFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoConnectHomeFragmentTest extends AppTest {

    /** The device stands beside 老街茶馆 (120.1350,30.2700). */
    public static void locate() {
        Location at = new Location(LocationManager.NETWORK_PROVIDER);
        at.setLongitude(120.1352);
        at.setLatitude(30.2702);
        at.setTime(System.currentTimeMillis());
        // The location is sent through the shadow LocationManager. The main looper is then idled
        // so queued main-thread callbacks run, and the first test checks that MyApp.Latitude and
        // Longitude hold the point.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static int rows(ListView list) {
        // Here the full wrapped count is the shop count: a first page gives 5, and a second page
        // brings it to 7.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static Activity home() throws Exception {
        Activity home = AppStart.launch();
        final ListView list = (ListView) home.findViewById(R.id.xlistview);
        Screens.idleUntil("the home's shops", 60, () -> list.getAdapter() != null && rows(list) == 5
                && Taps.shows(home, "看电影") && Taps.find(home.findViewById(R.id.imgRollView), ViewPager.class).getAdapter().getCount() > 0);
        return home;
    }

    @Test
    public void deviceLocationOrdersShopsAndGivesTheirDistances() throws Exception {
        locate();
        assertEquals(30.2702, MyApp.Latitude, 1e-6);
        assertEquals(120.1352, MyApp.Longitude, 1e-6);
        Activity home = home();
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        // the server ordered by the longAlt sent: the nearest shop first, 30 m away
        int tea = texts.indexOf("老街茶馆");
        // The distance is read as the text right after the shop's title in tree order, for example
        // 30m for the nearest shop.
        assertTrue(texts.toString(), tea >= 0 && texts.get(tea + 1).equals("30m") && tea < texts.indexOf("城西资讯站"));
    }

    @Test
    public void homeLoadsMoreShopsAndRefreshes() throws Exception {
        locate();
        Activity home = home();
        XListView list = (XListView) home.findViewById(R.id.xlistview);
        // a full page: the footer loads the next page
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil("the footer", 5, () -> list.getLastVisiblePosition() == list.getCount() - 1);
        Taps.tap(Taps.find(list, XListViewFooter.class));
        Screens.idleUntil("page 2", 30, () -> rows(list) == 7);
        // pull down at the top: page 0 again
        list.setSelection(0);
        Screens.idleUntil("top", 5, () -> list.getFirstVisiblePosition() == 0);
        Taps.pull(list);
        Screens.idleUntil("page 1 again", 30, () -> rows(list) == 5);
    }

    @Test
    public void tapsOpenSellerDetailRecreationAndWebPage() throws Exception {
        locate();
        Activity home = home();
        ViewPager banner = Taps.find(home.findViewById(R.id.imgRollView), ViewPager.class);
        // Each tap is followed by Taps.follow for the expected activity. The extras name the
        // target: shop ids 1 and 3 as strings, and product 601 as an int.
        Taps.tap(banner.getChildAt(0));
        assertEquals("1", Taps.follow(home, SellerActivity.class).getIntent().getStringExtra("KEY_SID"));
        Taps.tap(home, "城西资讯站");
        assertEquals("3", Taps.follow(home, SellerActivity.class).getIntent().getStringExtra("KEY_SID"));
        Taps.tap(home, "桂花糕");
        assertEquals(601, Taps.follow(home, CircumDetailActivity.class).getIntent().getIntExtra("KEY_ID", 0));
        Taps.tap(home, "看电影");
        Taps.follow(home, RecreationActivity.class);
        Taps.tap(home, "玩游戏");
        assertEquals("http://app-api.example/page/column2",
                Taps.follow(home, InnerWebActivity.class).getIntent().getStringExtra("KEY_URL"));
    }
}
