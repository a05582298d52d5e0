/*
 * Opens the category list for index 1 and switches to its HTG page. Checks that the page lists
 * only links of its own type, and that tapping one starts InnerWebActivity with that link's URL in
 * KEY_URL.
 */
package com.ellaza.zbhui.app.fragment.circum;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.circum.CircumListActivity;
import com.ellaza.zbhui.app.activity.circum.CircumListActivityTest;
import com.ellaza.zbhui.app.activity.launch.InnerWebActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CircumHTGFragmentTest extends AppTest {

    @Test
    public void htgPageListsTheLinksOfTheCategoryTypeAndOpensOne() throws Exception {
        CircumListActivity a = CircumListActivityTest.openCategory(1);
        a.findViewById(R.id.HTG_Btn).performClick();
        Screens.idleUntil("the links of type 2", 30,
                () -> Screens.texts(a.getWindow().getDecorView()).contains("本周商场折扣。"));
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        // A title of the other type must be absent, which shows the page filters links by type.
        assertFalse(texts.toString(), texts.contains("美食团购"));

        // The row is found by its text and clicked, and the intent it starts is read back from the
        // activity's queue.
        CircumZBHFragmentTest.rowOf(a, "购物优惠", ListView.class).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app-api.example/page/roundlink3", web.getStringExtra("KEY_URL"));
    }
}
