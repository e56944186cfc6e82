/*
 * Logs in as the class-1 student, opens the newest test and checks its four topics. Three topics
 * are posted straight to the exam endpoint, and the single-choice topic is answered on its own
 * screen. The list then opens the result screen with a score over all seven items.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.util.Arrays;

public class NewestTestTest extends WorkFlowTest {

    @Test
    public void answersTheNewestTestThroughTheExamEndpoints() {
        MainActivity main = login("13800000002", "123456");
        tap(main, "最新测试");
        MainExamListActivity exam = next(main, MainExamListActivity.class);
        assertEquals("Unit 1 测验", text(exam, R.id.title_name_id));
        ListView list = list(exam, R.id.today_task_list_layout);
        assertEquals(Arrays.asList("1、听力 未完成", "2、单项选择 未完成", "3、中英对照 未完成", "4、单词拼写 未完成"), waitRows(list, 4));

        // three topics handed in as their screens send them to a test (post_exam with exam_id); the spelling is wrong
        String e = URLUtil.POST_EXAM_URL;
        post(exam, e, "fun_user_id", 2, "exam_id", 201, "answer_index", "200101", "answer_content", "A");
        // Answer indexes and answer contents are joined with underscores, one part per item, in
        // the same order.
        post(exam, e, "fun_user_id", 2, "exam_id", 201, "answer_index", "200301_200302_200303_200304", "answer_content", "red_blue_green_yellow");
        post(exam, e, "fun_user_id", 2, "exam_id", 201, "answer_index", "200401", "answer_content", "rad");
        // Row 1 is the single-choice topic, the only one not handed in yet.
        tapRow(list, 1);
        SingleChoiceActivity choice = next(exam, SingleChoiceActivity.class);
        waitFor("question", () -> text(choice, R.id.title_name_id).equals("单项选择1/1")); // from exam_info
        // Entries 3 to 6 of the screen's texts are the first two option letters with their words.
        assertEquals(Arrays.asList("A.", "He", "B.", "His"), texts(choice).subList(3, 7));
        click(choice, R.id.single_choice_a_layout);
        click(choice, R.id.signle_choice_next_bt);
        waitFor("handed in", choice::isFinishing); // post_exam refuses anything but a test

        returnResult(exam, choice);
        WorkCompleteResultActivity result = next(exam, WorkCompleteResultActivity.class);
        // The seven items are listening 1, single choice 1, matching 4 and spelling 1. With the
        // spelling wrong, 6 of 7 is 85.7, shown as 86.
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩86分")); // 6 of 7 right
        // Below 90 the screen shows no coin row, and an encouragement replaces the congratulation.
        assertEquals(Arrays.asList("小红", "本次成绩86分", "还需继续努力哦!加油！", "分享", "确定"), texts(result));
    }
}
