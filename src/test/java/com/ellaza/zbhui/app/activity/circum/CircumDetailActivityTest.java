package com.ellaza.zbhui.app.activity.circum;

import android.app.Activity;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.widget.xlistview.XListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CircumDetailActivityTest extends AppTest {

    @Test
    public void productDetailWithRecommendationsThatOpenTheirOwnDetail() throws Exception {
        locate();
        Activity home = home();
        Taps.tap(home, "桂花糕");
        Activity detail = Taps.follow(home, CircumDetailActivity.class);
        Screens.idleUntil("the detail", 30, () -> Taps.shows(detail, "九曲红梅"));
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商品详情", "桂花糕", "￥10.00", "每日现做。", "￥36.00")));

        // pull-to-refresh asks again; the header settles when the reply is in
        XListView list = (XListView) detail.findViewById(R.id.xlistview);
        Taps.pull(list);
        assertTrue(Taps.shows(detail, "正在加载..."));
        Screens.idleUntil("the reload", 30, () -> !Taps.shows(detail, "正在加载...") && Taps.shows(detail, "桂花糕"));

        // only the picture of a recommendation reacts
        Taps.tap(((android.view.View) Taps.text(detail.getWindow().getDecorView(), "九曲红梅").getParent()).findViewById(R.id.item_icon));
        Activity other = Taps.follow(detail, CircumDetailActivity.class);
        assertEquals(602, other.getIntent().getIntExtra("KEY_ID", 0));
        Screens.idleUntil("its detail", 30, () -> Taps.shows(other, "一壶两人份。") && Taps.shows(other, "桂花糕"));
    }
}
