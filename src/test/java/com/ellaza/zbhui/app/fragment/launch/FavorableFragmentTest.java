/*
 * Robolectric test of the offers tab for a logged-in user. Category badges count unread tips, the
 * guess list pages with load-more and refreshes with a pull, and the tab's mark shows. offersTab
 * builds this state from the start screen: it goes through the user tab and the login screen, then
 * builds a new MainActivity. next builds whatever activity was started last, and the other helpers
 * read the badges, the list and its row count.
 */
package com.ellaza.zbhui.app.fragment.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppStart;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavorableFragmentTest extends AppTest {

    /**
     * The account made by the last offersTab call. The test reads its id to mark more tips read
     * later.
     */
    public static JsonObject user;

    /** From the start: logs in through the user tab and opens the offers tab of the new MainActivity; the user has read these tips. */
    public static Activity offersTab(String... readTips) throws Exception {
        // Tips are marked read on the server before launch, so the first badge load already
        // reflects them.
        user = ApiServer.startOnce().account("13800000006", "secret6");
        for (String tip : readTips) ApiServer.startOnce().markTipRead(user.get("u").getAsString(), tip);
        Activity home = AppStart.launch();
        home.findViewById(R.id.Btn_tab_user).performClick();
        Screens.idleUntil("the user tab", 30, () -> home.findViewById(R.id.info_Btn) != null);
        home.findViewById(R.id.info_Btn).performClick();
        Activity login = next(home);
        ((TextView) login.findViewById(R.id.loginName_Edit)).setText("13800000006");
        ((TextView) login.findViewById(R.id.password_Edit)).setText("secret6");
        login.findViewById(R.id.loginBtn).performClick();
        // Login counts as done once it starts an activity or finishes. The started intent is not
        // followed; a new MainActivity is built instead.
        Screens.idleUntil("login", 30, () -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        Activity main = Robolectric.buildActivity(Class.forName("com.ellaza.zbhui.app.activity.launch.MainActivity")
                .asSubclass(Activity.class)).setup().get();
        main.findViewById(R.id.Btn_tab_favorable).performClick();
        Screens.idleUntil("the offers tab", 30, () -> main.findViewById(R.id.ll_myCollect) != null);
        return main;
    }

    /** Builds the activity that from started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, the test fails with a message naming the source activity.
        assertTrue("nothing started from " + from, intent != null);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes an assertion failure, which keeps next
            // free of checked exceptions.
            throw new AssertionError(e);
        }
    }

    static List<String> badges(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            TextView num = (TextView) c.findViewById(R.id.numTxt);
            out.add(((TextView) c.findViewById(R.id.TextView_item_title)).getText() + ":"
                    + (num.getVisibility() == View.VISIBLE ? num.getText() : "-"));
        }
        return out;
    }

    /** The offers tab's list (the home tab has an xlistview too). */
    public static XListView offersList(Activity main) {
        View v = main.findViewById(R.id.ll_myCollect);
        while (v.findViewById(R.id.xlistview) == null) v = (View) v.getParent();
        return (XListView) v.findViewById(R.id.xlistview);
    }

    /** The guess-like rows: the adapter's count less its three fixed rows. */
    public static int rows(ListView list) {
        // With 3 fixed rows, a wrapped count of 6 means 3 guess rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() - 3;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first, parent first. It returns the first view of the type, or null
        // when there is none in the tree.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void categoriesWithUnreadBadgesGuessListPagesAndRefreshes() throws Exception {
        // A tip read by another account must not lower this user's count. 美食 still shows 4 until
        // this user reads tip 1, and then the refresh shows 3.
        ApiServer.startOnce().markTipRead(ApiServer.startOnce().account("x", "y").get("u").getAsString(), "1");
        Activity main = offersTab("3");
        XListView list = offersList(main);
        Screens.idleUntil("guess list", 30, () -> rows(list) == 3);
        // each badge and the tab's mark come from requests of their own
        Screens.idleUntil("badges and the offers mark", 30, () -> {
            GridView g = find(list, GridView.class);
            return g != null && badges(g).equals(Arrays.asList("美食:4", "购物:-", "生活:1", "休闲:1"))
                    && main.findViewById(R.id.FavorableMark).getVisibility() == View.VISIBLE;
        });
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("猜你喜欢", "一品小厨午市特价", "25.00", "便利店周末满减")));

        // load more: the footer asks for page 1, which holds the last two of five
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        Screens.idleUntil("page 2", 30, () -> rows(list) == 5);

        // pull to refresh: page 0 again, and the categories as the server holds them now
        ApiServer.startOnce().markTipRead(user.get("u").getAsString(), "1");
        // The events go straight to onTouchEvent. A down at y 10 and a single move to 600 drag the
        // list's top down, and the up lets the refresh run.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 600, 0));
        Screens.idleUntil("refreshed", 30, () -> rows(list) == 3
                && badges(find(list, GridView.class)).contains("美食:3"));
    }
}
