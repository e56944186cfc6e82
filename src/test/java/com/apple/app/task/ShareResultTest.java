/*
 * Registers one app that accepts plain-text sends and hands in make-up homework 102 directly, so
 * its task list opens straight on the result. The test then shares that result. It checks that the
 * share dialog lists the app, and that choosing the app sends a subject and a text ending in a
 * link. The link's r parameter must carry Base64 JSON naming the user and the homework. The dialog
 * must close, and the link must serve a page with the student's name, the homework title, the
 * score and the coins.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.URLUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ShareResultTest extends WorkFlowTest {

    @Test
    public void sharesTheResultLinkToAChosenApp() throws Exception {
        MainActivity main = login("13800000002", "123456");
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        // This label is what the share grid shows for the app, between 分享到 and 取消.
        pm.addActivityIfNotPresent(chat).nonLocalizedLabel = "聊天";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // Only with this filter does the package manager resolve the app for an ACTION_SEND of
        // text/plain.
        pm.addIntentFilterForActivity(chat, filter);

        // make-up homework 102 answered earlier (one of two right): its list goes straight to the result
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", 102, "answer_index", "102101_102201",
                "answer_content", "B_Good morning.");
        waitFor("cards", () -> texts(main).contains("最新测试"));
        click(main, R.id.study_fragment_next);
        click(main, R.id.study_fragment_next);
        tap(main, "补作业");
        MainFillActivity fill = next(main, MainFillActivity.class);
        ListView units = list(fill, R.id.foot_plate_list);
        waitRows(units, 1);
        tapRow(units, 0);
        // Both answers are already in, so the task list forwards to the result at once; one of two
        // right shows as 50.
        WorkCompleteResultActivity result = next(next(fill, TaskListActivity.class), WorkCompleteResultActivity.class);
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩50分"));

        click(result, R.id.work_complete_share_bt);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("分享到", "聊天", "取消"), texts(page.getWindow().getDecorView()));
        GridView grid = (GridView) page.findViewById(R.id.share_platform_grid);
        // Position 0 is the one app registered above, so the click should start it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent sent = shadowOf(result).getNextStartedActivity();
        assertEquals(chat, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Fun学学生", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        String prefix = "我刚在Fun学App完成了英语作业，作业成绩50分，你也来试试吧！ " + URLUtil.BASE_URL + "/homework_share?r=";
        assertTrue(text, text.startsWith(prefix));
        // The r value is URL-decoded first, then Base64-decoded, and the bytes are read as UTF-8
        // JSON.
        JSONObject shared = new JSONObject(new String(Base64.decode(Uri.decode(text.substring(prefix.length())), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(2, shared.getInt("user_id"));
        assertEquals(102, shared.getInt("homework_id"));
        assertFalse(page.isShowing());

        String html;
        // The link starts at the first "http" in the shared text, and fetching it checks the page
        // the share leads to.
        try (InputStream in = new URL(text.substring(text.indexOf("http"))).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A score of 50 earns the base 10 coins, with no extra for 90 or more.
        assertTrue(html, html.contains("<h1>小红完成了英语作业</h1><p>Starter 复习作业</p><p>成绩：50分</p><p>获得学币：10</p>"));
    }
}
