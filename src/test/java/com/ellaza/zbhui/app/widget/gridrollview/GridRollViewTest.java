/*
 * Checks that GridRollView splits categories into pages of eight, shows one indicator dot per page
 * only when there is more than one page, and reports the category of a tapped cell through onCate.
 */
package com.ellaza.zbhui.app.widget.gridrollview;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumCateBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GridRollViewTest extends AppTest {

    /**
     * Builds n categories through Gson, with tid and type set to i and titles "c1" to "cn".
     */
    static List<CircumCateBean> cates(int n) {
        List<CircumCateBean> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            out.add(new Gson().fromJson("{\"tid\":\"" + i + "\",\"type\":\"" + i + "\",\"title\":\"c" + i + "\"}", CircumCateBean.class));
        }
        return out;
    }

    @Test
    public void pagesOfEightWithOneDotPerPageAndTapsReportTheirCategory() {
        Activity a = Robolectric.setupActivity(Activity.class);
        GridRollView roll = new GridRollView(a);
        // A fixed height of 600 pixels lets the pager lay out its pages.
        a.setContentView(roll, new LinearLayout.LayoutParams(-1, 600));
        final List<CircumCateBean> picked = new ArrayList<>();
        roll.setOnItemClickLisener(new GridRollView.OnItemClickLisener() {
            public void onItemClick(int index) {
            }

            public void onCate(CircumCateBean cate) {
                picked.add(cate);
            }
        });
        ViewPager pager = (ViewPager) roll.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) roll.findViewById(R.id.contanierIndicator);

        // Nine categories make two pages: eight cells on the first and one on the second.
        roll.updateData(cates(9));
        shadowOf(a.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1, false);
        shadowOf(a.getMainLooper()).idle();
        // After moving to page 1, the last child of the pager is taken as the second page's grid.
        GridView second = (GridView) pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(1, second.getAdapter().getCount());
        // Cell 0 of the second page is the ninth category.
        second.performItemClick(null, 0, 0);
        assertEquals("c9", picked.get(0).getTitle());

        // Exactly eight fit on one page, so the dots are hidden; this is checked without idling
        // the looper.
        roll.updateData(cates(8));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, dots.getVisibility());
    }
}
