/*
 * Exercises the product detail screen under Robolectric, opening it either straight from an intent
 * with a product id or by tapping a product on the home screen. Replies arrive asynchronously, so
 * each test idles the main looper through Screens.idleUntil until the expected product text shows.
 * The tests then check sharing, that pull-to-refresh asks again and redraws the page, and that
 * tapping a recommendation's picture opens another detail for that product's id. One test edits
 * the ApiServer's seed data by reflection before refreshing, so later replies include an extra
 * product.
 */
package com.ellaza.zbhui.app.activity.circum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.widget.xlistview.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircumDetailActivityTest extends AppTest {

    /**
     * Builds the detail for id and waits up to 30 seconds until "九曲红梅" shows, which the tests take
     * as the recommendations being in; if it never shows, idleUntil fails with a timeout
     * AssertionError.
     */
    static Activity detail(int id) {
        Intent i = AppIntent.getCircumDetailActivity(RuntimeEnvironment.getApplication()).putExtra(CircumDetailActivity.KEY_ID, id);
        Activity a = Robolectric.buildActivity(CircumDetailActivity.class, i).setup().get();
        Screens.idleUntil("the detail", 30, () -> Taps.shows(a, "九曲红梅"));
        return a;
    }

    @Test
    public void shareButtonSharesTheProduct() {
        Activity a = detail(601);
        View share = a.findViewById(R.id.Nav_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        Taps.tap(share);
        // The share tap starts a wrapping intent whose real send intent sits under EXTRA_INTENT,
        // so it is unwrapped before its text is read.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("每日现做。\nhttp://app-api.example/page/product601", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRefreshWithMoreRecommendationsShowsThemInTheSpareCells() throws Exception {
        Activity a = detail(601);
        // the tea house adds a product: one more recommendation where a blank cell was
        Field f = ApiServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        // The seed is changed while holding the server's monitor, so it cannot interleave with any
        // code that also synchronizes on that instance.
        synchronized (ApiServer.startOnce()) {
            for (JsonElement shop : ((JsonObject) f.get(ApiServer.startOnce())).getAsJsonArray("shops")) {
                if ("6".equals(shop.getAsJsonObject().get("sid").getAsString())) {
                    JsonArray products = shop.getAsJsonObject().getAsJsonArray("products");
                    // Deep-copies shop 6's second product so the new entry shares no JSON objects
                    // with it; only pid and title change, giving product 603 titled "龙井虾仁".
                    JsonObject p = products.get(1).getAsJsonObject().deepCopy();
                    p.addProperty("pid", 603);
                    p.addProperty("title", "龙井虾仁");
                    products.add(p);
                }
            }
        }
        // The new product can only appear after a fresh request, so the wait requires both the new
        // and an existing recommendation to be shown.
        Taps.pull((XListView) a.findViewById(R.id.xlistview));
        Screens.idleUntil("the new recommendation", 30, () -> Taps.shows(a, "龙井虾仁") && Taps.shows(a, "九曲红梅"));
    }

    @Test
    public void productDetailWithRecommendationsThatOpenTheirOwnDetail() throws Exception {
        locate();
        Activity home = home();
        // locate and home come from NoConnectHomeFragmentTest; tapping "桂花糕" starts the detail,
        // which follow asserts is a CircumDetailActivity and builds from that same intent.
        Taps.tap(home, "桂花糕");
        Activity detail = Taps.follow(home, CircumDetailActivity.class);
        Screens.idleUntil("the detail", 30, () -> Taps.shows(detail, "九曲红梅"));
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商品详情", "桂花糕", "￥10.00", "每日现做。", "￥36.00")));

        // pull-to-refresh asks again; the header settles when the reply is in
        XListView list = (XListView) detail.findViewById(R.id.xlistview);
        Taps.pull(list);
        // Checked right after the pull, before any idling, so the loading header is seen before
        // the reply is handled.
        assertTrue(Taps.shows(detail, "正在加载..."));
        Screens.idleUntil("the reload", 30, () -> !Taps.shows(detail, "正在加载...") && Taps.shows(detail, "桂花糕"));

        // only the picture of a recommendation reacts
        Taps.tap(((android.view.View) Taps.text(detail.getWindow().getDecorView(), "九曲红梅").getParent()).findViewById(R.id.item_icon));
        Activity other = Taps.follow(detail, CircumDetailActivity.class);
        // The tapped recommendation must carry id 602 under the "KEY_ID" extra.
        assertEquals(602, other.getIntent().getIntExtra("KEY_ID", 0));
        Screens.idleUntil("its detail", 30, () -> Taps.shows(other, "一壶两人份。") && Taps.shows(other, "桂花糕"));
    }
}
