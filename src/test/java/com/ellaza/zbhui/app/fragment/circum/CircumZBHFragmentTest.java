/*
 * Robolectric tests of a category's shop list: paging with load-more, retrying a failed page,
 * opening a shop and one of its products, and the category and sort overlays that filter and
 * reorder shops. The static helpers read the screen. shops lists the titles of laid-out shop rows,
 * waitShops waits for an exact list, withText finds a view by its text, and rowOf climbs from that
 * view to the row of a chosen kind of list. Each test starts from
 * CircumListActivityTest.openCategory, and CircumHTGFragmentTest reuses rowOf.
 */
package com.ellaza.zbhui.app.fragment.circum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivityTest;
import com.ellaza.zbhui.app.activity.circum.ConnectHomeActivity;
import com.ellaza.zbhui.app.fragment.launch.CircumFragmentTest;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollListView;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircumZBHFragmentTest extends AppTest {

    /** Shop titles in list order. */
    static List<String> shops(Activity a) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) a.findViewById(R.id.xlistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title_txt);
            // A child counts as a shop only when it has both a title and a nested product list,
            // which leaves out rows without that list. Only laid-out children are read, so shops
            // scrolled out of sight are not listed.
            if (t != null && list.getChildAt(i).findViewById(R.id.noScrollListView) != null) out.add(t.getText().toString());
        }
        return out;
    }

    static void waitShops(Activity a, String... titles) {
        // List equality makes order matter and makes extra shops fail: waitShops(a, "一品小厨") does
        // not match a screen showing two shops.
        Screens.idleUntil("shops " + Arrays.toString(titles), 30, () -> shops(a).equals(Arrays.asList(titles)));
    }

    /** The view showing text, or null. */
    static View withText(View v, String text) {
        // The search is depth-first with the parent before its children, so a text shown twice
        // resolves to the earlier view in tree order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The row of the given kind of list that holds the text. */
    static View rowOf(Activity a, String text, Class<?> listType) {
        View v = withText(a.getWindow().getDecorView(), text);
        while (!listType.isInstance(v.getParent())) v = (View) v.getParent();
        return v;
    }

    @Test
    public void shopsOfTheCategoryPageAndOpenTheShopAndTheProduct() throws Exception {
        CircumListActivity a = CircumListActivityTest.openCategory(0);
        waitShops(a, "一品小厨", "老街茶馆");
        XListView list = (XListView) a.findViewById(R.id.xlistview);
        assertTrue(CircumFragmentTest.loadMoreShown(list));
        // The footer view is clicked directly. The next page adds the third shop, and after that
        // load-more is hidden.
        CircumFragmentTest.footer(list).performClick();
        waitShops(a, "一品小厨", "老街茶馆", "邻家便利店");
        assertFalse(CircumFragmentTest.loadMoreShown(list));

        rowOf(a, "老街茶馆", XListView.class).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later call sees only
        // newer starts.
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ConnectHomeActivity.class.getName(), shop.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(ConnectHomeActivity.class, shop).setup().get();
        Screens.idleUntil("the tea house", 30, () -> Screens.texts(home.getWindow().getDecorView()).contains("九曲红梅"));

        rowOf(a, "东坡肉", NoScrollListView.class).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CircumDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity product = Robolectric.buildActivity(CircumDetailActivity.class, detail).setup().get();
        Screens.idleUntil("the product", 30, () -> Screens.texts(product.getWindow().getDecorView()).contains("慢火细炖，肥而不腻。"));
    }

    @Test
    public void loadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        CircumListActivity a = CircumListActivityTest.openCategory(0);
        waitShops(a, "一品小厨", "老街茶馆");
        XListView list = (XListView) a.findViewById(R.id.xlistview);
        View progress = CircumFragmentTest.footer(list).findViewById(R.id.xlistview_footer_progressbar);
        // startOnce().stop() leaves the API unreachable, so the load-more request fails. The
        // progress bar leaving view marks that the failure has been handled.
        ApiServer.startOnce().stop();
        CircumFragmentTest.footer(list).performClick();
        Screens.idleUntil("the failed load-more", 60, () -> progress.getVisibility() != View.VISIBLE);
        // With the server back, one more footer tap must bring the same third shop, which shows
        // the failed page was not counted as loaded.
        ApiServer.startOnce();
        CircumFragmentTest.footer(list).performClick();
        waitShops(a, "一品小厨", "老街茶馆", "邻家便利店");
    }

    @Test
    public void categoryAndSortOverlaysFilterAndOrderOneAtATime() throws Exception {
        CircumListActivity a = CircumListActivityTest.openCategory(0);
        waitShops(a, "一品小厨", "老街茶馆");
        View cateBtn = a.findViewById(R.id.CateBtn), sortBtn = a.findViewById(R.id.SortBtn);
        View cates = a.findViewById(R.id.ScroCanotis), sorts = a.findViewById(R.id.ListCanotis);

        cateBtn.performClick();
        assertEquals(View.VISIBLE, cates.getVisibility());
        // Opening the sort overlay must close the category overlay, so at most one overlay shows
        // at a time.
        sortBtn.performClick();
        Screens.idleUntil("the category overlay to close", 5, () -> cates.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, sorts.getVisibility());
        // This sort both reorders the list and narrows it to two shops, and its name goes onto the
        // sort button's text.
        rowOf(a, "评分最高", ListView.class).performClick();
        waitShops(a, "一品小厨", "邻家便利店");
        assertEquals("评分最高", ((TextView) a.findViewById(R.id.SortTxt)).getText().toString());
        Screens.idleUntil("the sort overlay to close", 5, () -> sorts.getVisibility() == View.GONE);

        // A sub-category keeps the order; one without shops shows the empty view.
        cateBtn.performClick();
        rowOf(a, "茶饮", GridView.class).performClick();
        waitShops(a, "老街茶馆");
        assertEquals("茶饮", ((TextView) a.findViewById(R.id.CateTxt)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        cateBtn.performClick();
        rowOf(a, "烧烤", GridView.class).performClick();
        Screens.idleUntil("the empty view", 30, () -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(shops(a).isEmpty());
    }
}
