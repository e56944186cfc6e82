/*
 * Checks the message list of a student who has just finished the make-up homework: two new works,
 * the reward for that homework and the make-up homework's own notice, each with its deadline, in a
 * fixed order. A reward row opens nothing, while a work notice opens the footprint screen. day()
 * builds the expected dates relative to today.
 */
package com.apple.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.foot.FootPrintActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.task.WorkFlowTest;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/** The messages list work given out and rewards, newest first; a work's message opens the footprint. */
public class MessageTest extends WorkFlowTest {

    private static String day(int days) {
        // Formats today plus the given number of days, for example -2 for two days ago, in the
        // year-month-day pattern the messages use.
        return DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(LocalDate.now().plusDays(days));
    }

    @Test
    public void listsMessagesAndOpensTheFootprint() {
        MainActivity main = login("13800000002", "123456");
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", "102", "answer_index", "102101", "answer_content", "A");
        // Finishing homework 102 creates the reward message, with a score of 50.
        post(main, URLUtil.HOMEWORK_FINISH_URL, "fun_user_id", 2, "homework_id", "102");

        click(main, R.id.study_fragment_message_bt);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView list = list(messages, R.id.message_content_listview);
        assertEquals(Arrays.asList(
                "作业通知 截止时间：" + day(6) + " 老师布置了新作业：Unit 1 作业 共11道题，请在截止时间前完成 查看详情",
                "测试通知 截止时间：" + day(3) + " 老师布置了新测试：Unit 1 测验 共4道题，请在截止时间前完成 查看详情",
                "奖励消息 截止时间：" + day(0) + " 完成作业《Starter 复习作业》，获得10学币 成绩50分",
                "作业通知 截止时间：" + day(-2) + " 老师布置了新作业：Starter 复习作业 共2道题，请在截止时间前完成 查看详情"),
                waitRows(list, 4));

        tapRow(list, 2); // a reward opens nothing
        assertNull(shadowOf(messages).getNextStartedActivity());
        // Row 3 is the make-up homework's notice.
        tapRow(list, 3);
        next(messages, FootPrintActivity.class);
    }
}
