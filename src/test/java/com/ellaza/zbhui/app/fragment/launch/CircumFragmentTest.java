/*
 * Robolectric tests of the circum tab on the start screen. The tab loads categories into a paged
 * roller, ads into a grid, and recommendations into a second grid that has load-more and
 * pull-to-refresh. Taps start the category list, a shop through a deep link back into
 * MainActivity, and a product page. The public helpers open the tab, reach the list's footer, read
 * whether load-more shows and play a pull gesture; CircumZBHFragmentTest reuses footer and
 * loadMoreShown.
 */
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
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.activity.launch.SellerActivity;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircumFragmentTest extends AppTest {

    /** Opens tab 1 from the start and waits for its three loads; returns the tab's list. */
    public static XListView openCircumTab(Activity home) {
        home.findViewById(R.id.Btn_tab_circum).performClick();
        // The tab counts as ready only when all three adapters are non-empty. The likes grid is
        // null-checked because the tab's views may not be in the window yet.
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
        // The pager is looked up under the roller, so any other view with the same id elsewhere in
        // the activity is not picked.
        return (ViewPager) a.findViewById(R.id.gridrollview).findViewById(R.id.viewpager);
    }

    static int likes(Activity a) {
        return ((GridView) a.findViewById(R.id.noscrollgridview)).getAdapter().getCount();
    }

    public static View footer(ListView list) {
        // The footer is the adapter's last position, and HeaderViewListAdapter returns the footer
        // view itself for it. The result is therefore the view on screen, and clicks on it reach
        // the list.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return a.getView(a.getCount() - 1, null, list);
    }

    /** Whether the list offers load-more (its footer's content shows). */
    public static boolean loadMoreShown(ListView list) {
        return footer(list).findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
    }

    /** A finger pulls the list down from its top by dy pixels and lets go. */
    public static void pull(ListView list, float dy) {
        // All events share one down time. With dy 600, this sends a down at y 50, ten moves at
        // 110, 170 and so on up to 650, spaced 10 ms apart, and an up at 650 after 200 ms, so the
        // list sees a steady drag.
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
        assertTrue(loadMoreShown(list));
        footer(list).performClick();
        Screens.idleUntil("the second page", 30, () -> likes(home) == 6);
        assertFalse(loadMoreShown(list));
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("读书会"));

        // Pull-to-refresh reloads from the first page.
        pull(list, 600);
        Screens.idleUntil("the refreshed first page", 30, () -> likes(home) == 4);
        assertTrue(loadMoreShown(list));
    }

    @Test
    public void tapsOpenTheCategoryListTheAdvertisedShopAndTheProduct() throws Exception {
        Activity home = AppStart.launch();
        openCircumTab(home);

        GridView cates = (GridView) pager(home).getChildAt(0);
        // Position 1 and id 1 play a tap on the second category. The intent it starts carries that
        // category's type id, type and title, all as strings.
        cates.performItemClick(cates.getChildAt(1), 1, 1);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(CircumListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "2", "购物"), Arrays.asList(list.getStringExtra(CircumListActivity.KEY_TYPEID),
                list.getStringExtra(CircumListActivity.KEY_TYPE), list.getStringExtra(CircumListActivity.KEY_TITLE)));

        // The second ad is the tea house's (sid 6): the deep link back into MainActivity, which is
        // on top, so (SINGLE_TOP) it arrives in onNewIntent and opens the shop page.
        GridView ads = (GridView) home.findViewById(R.id.adgridview);
        ads.performItemClick(ads.getChildAt(1), 1, 1);
        Intent main = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("6", main.getStringExtra(MainActivity.KEY_SID));
        assertEquals(0, main.getIntExtra("KEY_CHILD_TYPE", -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        ((MainActivity) home).onNewIntent(main);
        Intent seller = shadowOf(home).getNextStartedActivity();
        assertEquals(SellerActivity.class.getName(), seller.getComponent().getClassName());
        Activity shop = Robolectric.buildActivity(SellerActivity.class, seller).setup().get();
        Screens.idleUntil("the tea house", 30, () -> Screens.texts(shop.getWindow().getDecorView()).contains("老街茶馆"));

        GridView likes = (GridView) home.findViewById(R.id.noscrollgridview);
        // The second recommendation opens the product page with its id in KEY_ID as an int extra,
        // not a string.
        likes.performItemClick(likes.getChildAt(1), 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(601, detail.getIntExtra("KEY_ID", -1));
        Activity product = Robolectric.buildActivity(CircumDetailActivity.class, detail).setup().get();
        Screens.idleUntil("the product", 30, () -> Screens.texts(product.getWindow().getDecorView()).contains("桂花糕"));
    }
}
