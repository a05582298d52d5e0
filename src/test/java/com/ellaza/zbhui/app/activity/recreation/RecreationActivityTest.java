/*
 * Checks RecreationActivity for the movie column: its tabs, a two-page carousel and the first
 * tab's list, then a switch to the second tab. It also checks that a list item or a carousel page
 * opens InnerWebActivity with its page in KEY_URL. Each started activity is taken with Taps.follow
 * before the next tap, so the second follow reads the carousel's start rather than the list
 * item's.
 */
package com.ellaza.zbhui.app.activity.recreation;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecreationActivityTest extends AppTest {

    @Test
    public void movieColumnShowsTabsCarouselAndListsThatOpenPages() throws Exception {
        Activity home = home();
        Taps.tap(home, "看电影");
        Activity rec = Taps.follow(home, RecreationActivity.class);
        ViewPager banner = Taps.find(rec.findViewById(R.id.ImgRollView), ViewPager.class);
        Screens.idleUntil("tab 1 and the carousel", 30, () -> Taps.shows(rec, "流浪星球") && banner.getAdapter().getCount() == 2);
        List<String> texts = Screens.texts(rec.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("看电影", "热门影视", "最新上线", "经典影视", "西湖往事")));
        // The second tab's title is absent before the switch, so its appearance later shows the
        // switch loaded it.
        assertFalse(texts.contains("城市之光"));

        Taps.tap(rec, "最新上线");
        Screens.idleUntil("tab 2", 30, () -> Taps.shows(rec, "城市之光"));
        Taps.tap(rec, "城市之光");
        assertEquals("http://app-api.example/page/movie3",
                Taps.follow(rec, InnerWebActivity.class).getIntent().getStringExtra("KEY_URL"));
        // The banner found during the first wait is reused after the tab switch.
        Taps.tap(banner.getChildAt(0));
        assertEquals("http://app-api.example/page/column1ad1",
                Taps.follow(rec, InnerWebActivity.class).getIntent().getStringExtra("KEY_URL"));
    }
}
