/*
 * Checks that GradeView draws a 3.8 score as stars, by comparing its pixels with a bitmap painted
 * by hand from the same star drawables and layout rule.
 */
package com.ellaza.zbhui.app.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Taps;
import com.ellaza.zbhui.app.util.ScreenUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.home;
import static com.ellaza.zbhui.app.fragment.launch.NoConnectHomeFragmentTest.locate;
import static org.junit.Assert.assertTrue;

public class GradeViewTest extends AppTest {

    @Test
    public void scoreShowsFullHalfAndEmptyStars() throws Exception {
        // locate and home come from NoConnectHomeFragmentTest and bring up the home with its shop
        // list.
        locate();
        Activity home = home();
        // 老街茶馆 scores 3.8: three full stars, a half star, an empty star
        View row = Taps.text(home.getWindow().getDecorView(), "老街茶馆");
        while (row.findViewById(R.id.gradeView) == null) row = (View) row.getParent();
        GradeView grade = (GradeView) row.findViewById(R.id.gradeView);
        Bitmap shown = Bitmap.createBitmap(grade.getWidth(), grade.getHeight(), Bitmap.Config.ARGB_8888);
        grade.draw(new Canvas(shown));

        Bitmap expected = Bitmap.createBitmap(grade.getWidth(), grade.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(expected);
        int margin = ScreenUtil.getPixel(home, 2);
        // Five equal star slots with a margin between them, capped by the view height: a width of
        // 100 and a margin of 2 give (100 + 2) / 5 - 2 = 18.
        int one = Math.min((grade.getWidth() + margin) / 5 - margin, grade.getHeight());
        int[] stars = { R.drawable.star_full, R.drawable.star_full, R.drawable.star_full, R.drawable.star_half, R.drawable.star_empty };
        for (int i = 0; i < 5; i++) {
            // The first four slots draw an empty star with the star on top of it; the last slot is
            // only the empty star.
            for (int id : i == 4 ? new int[] { stars[i] } : new int[] { R.drawable.star_empty, stars[i] }) {
                Drawable d = home.getResources().getDrawable(id);
                // Star i starts at (one + margin) * i: with one 18 and margin 2, star 3 spans 60
                // to 78.
                d.setBounds((one + margin) * i, 0, (one + margin) * i + one, one);
                d.draw(c);
            }
        }
        // Any difference in star count, offset or size changes some pixel and fails this check.
        assertTrue(shown.sameAs(expected));
    }
}
