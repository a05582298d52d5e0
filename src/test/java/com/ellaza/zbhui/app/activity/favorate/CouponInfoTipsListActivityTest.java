/*
 * Goes from the offers tab to a category's tip list and checks its rows, unread marks, reading a
 * tip on tap and paging through the footer. One tip is marked read on the server before the list
 * loads, so the first two tip rows differ in their mark. FavorableFragmentTest's helpers open the
 * tab and find the category grid.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CouponInfoTipsListActivityTest extends AppTest {

    /**
     * row is a child index of the list as laid out, not a data position; the tests read tips from
     * child 1 on.
     */
    static int mark(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.markView).getVisibility();
    }

    @Test
    public void categoryListsItsTipsUnreadMarkedAndATapReadsOne() throws Exception {
        Activity main = FavorableFragmentTest.offersTab();
        // Marking tip "2" read for the logged-in user before the list loads leaves its row
        // unmarked while the other stays marked.
        ApiServer.startOnce().markTipRead(FavorableFragmentTest.user.get("u").getAsString(), "2");
        ListView offers = FavorableFragmentTest.offersList(main);
        // Waits for exactly four category cells in the grid before clicking the first, whose list
        // is titled "美食".
        Screens.idleUntil("categories", 30, () -> FavorableFragmentTest.find(offers, GridView.class) != null
                && FavorableFragmentTest.find(offers, GridView.class).getChildCount() == 4);
        GridView grid = FavorableFragmentTest.find(offers, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CouponInfoTipsListActivity> c = Robolectric.buildActivity(CouponInfoTipsListActivity.class, intent).setup();
        Activity tips = c.get();
        ListView list = (ListView) tips.findViewById(R.id.xlistview);
        // At least three children must be laid out so children 1 and 2 exist for the assertions
        // below.
        Screens.idleUntil("tips", 30, () -> list.getChildCount() >= 3);
        assertEquals("美食", Screens.texts(tips.findViewById(R.id.Nav_title)).get(0));
        assertEquals("一品小厨午市特价", Screens.texts(list.getChildAt(1)).get(0));
        assertEquals("老街茶馆下午茶", Screens.texts(list.getChildAt(2)).get(0));
        assertEquals(View.VISIBLE, mark(list, 1));
        assertEquals(View.INVISIBLE, mark(list, 2));

        // The tap on child 1 must start CouponsInfoDetailActivity with KEY_TIPID "1".
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(tips).getNextStartedActivity();
        assertEquals(CouponsInfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(CouponsInfoDetailActivity.KEY_TIPID));
        // The list is paused and resumed as on returning from the detail; the mark on row 1 is
        // then expected to clear.
        c.pause().resume();
        Screens.idleUntil("row read", 10, () -> mark(list, 1) == View.INVISIBLE);

        // 4 tips, pages of 3: the footer loads the 4th, then goes
        View footer = tips.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The last child is taken as the footer; clicking it asks for the next page, and once the
        // fourth tip shows the footer must be gone.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Screens.idleUntil("page 2", 30, () -> Screens.texts(list).contains("老街茶馆新茶上市"));
        assertEquals(View.GONE, footer.getVisibility());
    }
}
