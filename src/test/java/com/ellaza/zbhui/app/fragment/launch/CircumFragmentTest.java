package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.activity.launch.SellerActivity;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class CircumFragmentTest {

    @Before
    public void server() {
        ApiServer.startOnce().reset();
    }

    /** Opens tab 1 from the start and waits for its three loads; returns the tab's list. */
    public static XListView openCircumTab(Activity home) {
        home.findViewById(R.id.Btn_tab_circum).performClick();
        Screens.idleUntil("the circum tab", 60, () -> {
            View likes = home.findViewById(R.id.noscrollgridview);
            return likes != null && ((GridView) likes).getAdapter().getCount() > 0
                    && ((GridView) home.findViewById(R.id.adgridview)).getAdapter().getCount() > 0
                    && pager(home).getAdapter().getCount() > 0;
        });
        View v = home.findViewById(R.id.gridrollview);
        while (!(v instanceof XListView)) v = (View) v.getParent();
        return (XListView) v;
    }

    static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.gridrollview).findViewById(R.id.viewpager);
    }

    static int likes(Activity a) {
        return ((GridView) a.findViewById(R.id.noscrollgridview)).getAdapter().getCount();
    }

    static View footer(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return a.getView(a.getCount() - 1, null, list);
    }

    /** A finger pulls the list down from its top by dy pixels and lets go. */
    public static void pull(ListView list, float dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50 + dy, 0));
    }

    @Test
    public void circumTabShowsCategoriesAdsAndRecommendationsWithLoadMoreAndRefresh() throws Exception {
        Activity home = AppStart.launch();
        XListView list = openCircumTab(home);

        // Four categories fit one page of the roller, so no indicator; the two ads of adType 2;
        // the first page of four of the six recommendations.
        assertEquals(1, pager(home).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.gridrollview).findViewById(R.id.contanierIndicator).getVisibility());
        assertEquals(2, ((GridView) home.findViewById(R.id.adgridview)).getAdapter().getCount());
        assertEquals(4, likes(home));
        assertTrue(Screens.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList(
                "周边", "美食", "购物", "生活", "休闲", "东坡肉", "桂花糕")));

        // Load-more is on while the total (6) exceeds what is shown; the second page ends it.
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        footer(list).performClick();
        Screens.idleUntil("the second page", 30, () -> likes(home) == 6);
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("读书会"));

        // Pull-to-refresh reloads from the first page.
        pull(list, 600);
        Screens.idleUntil("the refreshed first page", 30, () -> likes(home) == 4);
    }
}
