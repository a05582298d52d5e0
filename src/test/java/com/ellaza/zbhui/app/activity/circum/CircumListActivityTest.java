/*
 * Opens a circum category from the launched app and checks its list screen: the category title, a
 * two-page pager under two tab buttons, the indicator width, and that each button selects itself,
 * deselects the other and moves the pager. openCategory is public and static so other tests can
 * reach the same screen.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.fragment.launch.CircumFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircumListActivityTest extends AppTest {

    /** From the start: tab 1, then the category at index; returns the list screen it opens. */
    public static CircumListActivity openCategory(int index) throws Exception {
        // The circum tab must be opened first so the category grid exists inside the gridrollview
        // pager.
        Activity home = AppStart.launch();
        CircumFragmentTest.openCircumTab(home);
        // The pager's first child is taken as the category grid; index counts its cells from zero
        // and is passed as both position and id.
        GridView cates = (GridView) ((ViewPager) home.findViewById(R.id.gridrollview).findViewById(R.id.viewpager)).getChildAt(0);
        cates.performItemClick(cates.getChildAt(index), index, index);
        // Under Robolectric the click only records the started intent, so the list screen is built
        // from it as the system would.
        Intent list = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CircumListActivity.class, list).setup().get();
    }

    @Test
    public void listScreenHasTheCategoryTitleAndTwoTabsOverAPager() throws Exception {
        CircumListActivity a = openCategory(0);
        assertEquals("美食", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Shop rows load asynchronously; waiting for "一品小厨" also lets layout run before the
        // indicator width is read.
        Screens.idleUntil("the shops of the category", 30,
                () -> Screens.texts(a.getWindow().getDecorView()).contains("一品小厨"));
        // The indicator spans half the screen, one share per tab: on a 480-pixel-wide display it
        // must be 240.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 2, a.findViewById(R.id.indicator).getWidth());

        a.findViewById(R.id.HTG_Btn).performClick();
        // The pager's current item is polled rather than read at once, letting any posted work run
        // before the button states are checked.
        Screens.idleUntil("the HTG page", 10, () -> pager.getCurrentItem() == 1);
        assertTrue(a.findViewById(R.id.HTG_Btn).isSelected());
        assertFalse(a.findViewById(R.id.ZBH_Btn).isSelected());
        a.findViewById(R.id.ZBH_Btn).performClick();
        Screens.idleUntil("the ZBH page", 10, () -> pager.getCurrentItem() == 0);
        assertTrue(a.findViewById(R.id.ZBH_Btn).isSelected());
        assertFalse(a.findViewById(R.id.HTG_Btn).isSelected());
    }
}
