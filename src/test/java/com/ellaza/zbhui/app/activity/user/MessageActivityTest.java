/*
 * Checks the notice list reached from the user tab after a push message names a notice. The push
 * sets the unread mark on the tab. The list then shows three notices from the stub server with
 * only the pushed one marked, and opening that notice loads its page and clears the marks. Edit
 * mode deletes the chosen notices. titles and marks read only the rows laid out, so each check
 * first waits for the expected row count.
 */
package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.fragment.launch.UserFragmentTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    @Test
    public void unreadNoticeOpensItsPageAndIsNoLongerMarked() throws Exception {
        Activity home = UserFragmentTest.loggedInUserTab();
        // The JSON payload's noticeId selects which notice becomes unread.
        PushManager.sendMessage(home, "{\"noticeId\":\"n2\"}", null);
        Screens.idleUntil("the push", 10, () -> home.findViewById(R.id.MsgMark).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.message_Row).performClick();
        Activity msgs = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) msgs.findViewById(R.id.listView);
        // getChildCount counts laid-out rows, so a count of 3 means the notices are loaded and
        // shown.
        Screens.idleUntil("the notices", 20, () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("新店开业 一品小厨八折", "周末停车免费", "会员日双倍积分"), titles(list));
        // Only the second row, notice n2, carries the unread mark.
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), marks(list));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(msgs).getNextStartedActivity();
        // The detail screen receives the notice id under MsgDetailActivity.KEY_ID.
        assertEquals("n2", open.getStringExtra(MsgDetailActivity.KEY_ID));
        Activity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        Screens.idleUntil("the notice page", 20, () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://app-api.example/page/notice2", shadowOf(web).getLastLoadedUrl());
        // The marks update after the page opens, so the check waits instead of reading at once.
        Screens.idleUntil("the marks", 5, () -> marks(list).get(1) == View.INVISIBLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.MsgMark).getVisibility());
    }

    @Test
    public void editModeDeletesTheChosenNotices() throws Exception {
        Activity home = UserFragmentTest.loggedInUserTab();
        PushManager.sendMessage(home, "{\"noticeId\":\"n1\"}", null);
        Screens.idleUntil("the push", 10, () -> home.findViewById(R.id.MsgMark).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.message_Row).performClick();
        Activity msgs = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) msgs.findViewById(R.id.listView);
        Screens.idleUntil("the notices", 20, () -> list.getChildCount() == 3);
        View edit = msgs.findViewById(R.id.navRifht_Btn);
        TextView editTxt = (TextView) msgs.findViewById(R.id.nav_right_txt);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("编辑", editTxt.getText().toString());

        edit.performClick();
        assertEquals("完成", editTxt.getText().toString());
        // Deleting with nothing chosen is refused with a toast.
        msgs.findViewById(R.id.deleteBtn).performClick();
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        // Rows are rebound after entering edit mode, so the test waits for their choose buttons
        // before clicking.
        Screens.idleUntil("the choose buttons", 5, () -> list.getChildAt(0).findViewById(R.id.ChooseBtn).getVisibility() == View.VISIBLE);
        // In edit mode a row click chooses it; choosing the first and third rows leaves the
        // second, n2.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        msgs.findViewById(R.id.deleteBtn).performClick();
        Screens.idleUntil("the reload", 20, () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("周末停车免费"), titles(list));
        assertEquals("已删除2条消息", ShadowToast.getTextOfLatestToast());
        // The surviving row is not left chosen after the reload.
        assertFalse(list.getChildAt(0).findViewById(R.id.ChooseBtn).isSelected());
        // n1 was unread: deleted, it leaves no mark
        assertEquals(View.INVISIBLE, home.findViewById(R.id.MsgMark).getVisibility());
    }

    /**
     * Title text of each laid-out row, top to bottom.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title_txt)).getText().toString());
        return out;
    }

    /**
     * Visibility of each row's unread mark in row order, where VISIBLE means unread.
     */
    private static List<Integer> marks(ListView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i).findViewById(R.id.MsgMark).getVisibility());
        return out;
    }
}
