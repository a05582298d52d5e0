/*
 * Checks the home MainActivity shows as the launcher: the banner pager, the column entries and the
 * shop rows loaded from the server. It also checks that the tab bar survives a recreate with the
 * selected tab kept. The find helper walks a view tree so that the ViewPager nested inside the
 * banner container can be reached.
 */
package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.fragment.launch.CircumFragmentTest;
import com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsBannerColumnsAndShopsFromTheServer() throws Exception {
        // the launcher's home once the banner, the columns and the shops have come
        Activity home = NoConnectHomeFragmentTest.home();
        assertTrue(home instanceof MainActivity);
        final ListView list = (ListView) home.findViewById(R.id.xlistview);
        ViewPager banner = find(home.findViewById(R.id.imgRollView), ViewPager.class);
        // The pager's adapter count is checked rather than its children, since a ViewPager keeps
        // only pages near the current one attached as views.
        assertEquals(3, banner.getAdapter().getCount());
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("看电影", "玩游戏", "读小说", "找应用", "看资讯",
                "一品小厨", "东坡肉", "邻家便利店")));
        // The banner and column row, then the first page of four shops.
        assertEquals(5, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void tabsSwitchAfterTheActivityIsRebuiltFromSavedState() throws Exception {
        // A controller, unlike a built activity, can recreate; the launcher intent is the same one
        // a real start uses.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Screens.idleUntil("the home's shops", 60, () -> Taps.shows(main.get(), "一品小厨"));
        // The favorable tab is chosen before recreate, so the rebuilt activity has to restore it
        // from saved state.
        main.get().findViewById(R.id.Btn_tab_favorable).performClick();
        // e.g. a rotation: Android saves the activity, destroys it and builds it again
        main.recreate();
        // main.get() after recreate returns the new instance; the old one's views no longer count.
        Activity again = main.get();
        assertTrue(again.findViewById(R.id.Btn_tab_favorable).isSelected());
        ListView circum = CircumFragmentTest.openCircumTab(again);
        assertTrue(circum.isShown());
        again.findViewById(R.id.Btn_tab_home).performClick();
        // circum belongs to the rebuilt activity, so its hiding shows that the home tab took the
        // place of the circum tab.
        Screens.idleUntil("the home again", 30, () -> Taps.shows(again, "一品小厨") && !circum.isShown());
    }

    /**
     * Depth-first and pre-order: returns v itself when it is of the type, else the first match
     * among its children in child order, or null when the subtree has none. Example: for a
     * FrameLayout holding a ViewPager, asking for ViewPager returns the child, while asking for
     * View returns the FrameLayout itself.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
