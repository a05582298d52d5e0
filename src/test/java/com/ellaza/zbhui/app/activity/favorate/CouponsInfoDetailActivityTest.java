/*
 * Checks the tip detail screen's collect button: with no detail loaded a tap leaves it
 * uncollected, and with a loaded tip each tap toggles collected and uncollected, confirmed by a
 * toast and by the save icon's drawable resource.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.next;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.offersList;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.offersTab;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CouponsInfoDetailActivityTest extends AppTest {

    /**
     * The two states are told apart by the resource the icon's drawable was created from:
     * R.drawable.save when uncollected, R.drawable.save_2 when collected.
     */
    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectWithoutADetailDoesNothing() throws Exception {
        // a tip the server no longer has: no detail comes (404)
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CouponsInfoDetailActivity.class)
                .putExtra(CouponsInfoDetailActivity.KEY_TIPID, "tip99");
        Activity detail = Robolectric.buildActivity(CouponsInfoDetailActivity.class, i).setup().get();
        // The tap comes without idling, and the icon must still be R.drawable.save.
        detail.findViewById(R.id.navRifht_Btn).performClick();
        assertEquals(R.drawable.save, icon(detail));
    }

    @Test
    public void guessItemShowsItsPageAndCollectTogglesTheStoredState() throws Exception {
        Activity main = offersTab();
        XListView list = offersList(main);
        // rows comes from FavorableFragmentTest; three guess rows must have loaded before the
        // adapter is asked for position 5.
        Screens.idleUntil("guess list", 30, () -> rows(list) == 3);
        // the second guess row (list header, three fixed rows, then the rows)
        list.getAdapter().getView(5, null, list).performClick();
        Activity detail = next(main);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page URL is loaded asynchronously, so the WebView's last loaded URL is polled until
        // set, then must be the tip2 page.
        Screens.idleUntil("the page", 30, () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://app-api.example/page/tip2", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.save, icon(detail));

        detail.findViewById(R.id.navRifht_Btn).performClick();
        // Each click waits for its toast before the icon is checked; the second click undoes the
        // first.
        Screens.idleUntil("collected", 30, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.save_2, icon(detail));
        detail.findViewById(R.id.navRifht_Btn).performClick();
        Screens.idleUntil("uncollected", 30, () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.save, icon(detail));
    }
}
