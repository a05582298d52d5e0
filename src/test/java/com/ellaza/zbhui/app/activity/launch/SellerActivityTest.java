package com.ellaza.zbhui.app.activity.launch;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.activity.circum.CircumDetailActivity;
import com.ellaza.zbhui.app.activity.recreation.RecreationActivity;
import com.ellaza.zbhui.app.bean.HomeColumnBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SellerActivityTest extends AppTest {

    @Test
    public void bannerOpensTheShopWithColumnsAndProductSections() throws Exception {
        Activity home = home();
        Taps.tap(Taps.find(home.findViewById(R.id.imgRollView), ViewPager.class).getChildAt(0));
        Activity seller = Taps.follow(home, SellerActivity.class);
        Screens.idleUntil("the shop", 30, () -> Taps.shows(seller, "东坡肉") && Taps.shows(seller, "看电影")
                && Taps.shows(seller, "一品小厨"));
        List<String> texts = Screens.texts(seller.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("周边惠", "一品小厨", "餐饮美食", "招牌菜", "西湖醋鱼", "主食", "片儿川")));
        Taps.tap(seller, "西湖醋鱼");
        assertEquals(102, Taps.follow(seller, CircumDetailActivity.class).getIntent().getIntExtra("KEY_ID", 0));
        Taps.tap(seller, "看电影");
        HomeColumnBean column = (HomeColumnBean) Taps.follow(seller, RecreationActivity.class).getIntent().getSerializableExtra("KEY_DATA");
        assertEquals("看电影", column.getTitle());
    }
}
