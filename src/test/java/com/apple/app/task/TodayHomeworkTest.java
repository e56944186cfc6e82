/*
 * Takes the class-1 student through all eleven topics of homework 101. Single choice and
 * translation are answered on their screens, and the rest are posted or uploaded directly. After
 * the last topic is handed in, the list finishes and opens the result screen. From there the test
 * follows the coin reward into the coin history and back to the study tab's balance.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.person.MyCoinActivity;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TodayHomeworkTest extends WorkFlowTest {

    @Test
    public void answersTodaysHomeworkAndEarnsCoins() {
        MainActivity main = login("13800000002", "123456");
        tap(main, "最新作业");
        TaskListActivity tasks = next(main, TaskListActivity.class);
        assertEquals("Unit 1 作业", text(tasks, R.id.title_name_id));
        ListView list = list(tasks, R.id.today_task_list_layout);
        assertEquals(Arrays.asList("1、听力 未完成", "2、单项选择 未完成", "3、完形填空 未完成", "4、阅读理解 未完成", "5、翻译 未完成",
                "6、改错 未完成", "7、作文 未完成", "8、单词拼写 未完成", "9、跟读 未完成", "10、朗读 未完成", "11、中英对照 未完成"),
                waitRows(list, 11));

        tapRow(list, 1);
        SingleChoiceActivity choice = next(tasks, SingleChoiceActivity.class);
        waitFor("questions", () -> text(choice, R.id.title_name_id).equals("单项选择1/2"));
        assertTrue(texts(choice).contains("This is ___ apple."));
        click(choice, R.id.single_choice_b_layout); // right
        click(choice, R.id.signle_choice_next_bt);
        // On the last question the next button reads 提交, so the following tap hands the topic in.
        assertEquals("提交", text(choice, R.id.signle_choice_next_bt));
        click(choice, R.id.single_choice_a_layout); // wrong: C is right
        click(choice, R.id.signle_choice_next_bt);
        waitFor("handed in", choice::isFinishing);
        returnResult(tasks, choice);
        // Only the answered row turns 已完成; the listening row above it stays 未完成.
        waitFor("shown done", () -> rows(list).get(1).equals("2、单项选择 已完成"));
        assertEquals("1、听力 未完成", rows(list).get(0));

        // the topics other tests answer through their screens are handed in here as those screens send them
        String h = URLUtil.POST_HOMEWORK_URL, m = URLUtil.POST_MEDIA_URL;
        // Each pair holds answer indexes and answer contents, joined by underscores item by item;
        // the second error-correction item is answered with √.
        String[][] answers = {{"100101_100102", "A_B"}, {"100301_100302", "A_B"}, {"100401_100402", "A_B"},
                {"100601_100602", "She has a red pen._√"}, {"100701", "Tom is my friend."}, {"100801_100802", "apple_book"},
                {"101101_101102_101103_101104", "apple_book_cat_dog"}};
        for (String[] x : answers) post(tasks, h, "fun_user_id", 2, "homework_id", 101, "answer_index", x[0], "answer_content", x[1]);
        // The two repeat items and the read-aloud item are uploaded with a full score of 100.
        for (String q : new String[]{"100901", "100902", "101001"}) {
            upload(tasks, m, "fun_user_id", 2, "homework_id", 101, "answer_index", q, "score", 100);
        }
        // Row 4 is translation, the last topic still open.
        tapRow(list, 4);
        TranslateActivity translate = next(tasks, TranslateActivity.class);
        waitFor("questions", () -> text(translate, R.id.title_name_id).equals("翻译1/2"));
        type(translate, R.id.translate_question_edit, "I have a book.");
        click(translate, R.id.translate_next_bt);
        // This answer lacks the full stop, yet the 21 of 22 below shows it still counts as right.
        type(translate, R.id.translate_question_edit, "This is a cat");
        click(translate, R.id.translate_next_bt);
        waitFor("handed in", translate::isFinishing);
        returnResult(tasks, translate);

        // all done: the list hands over to the result, 21 of 22 right = 95, 10 coins + 5 for 90 or more
        WorkCompleteResultActivity result = next(tasks, WorkCompleteResultActivity.class);
        // Handing in the last topic makes the list finish itself as it starts the result.
        assertTrue(tasks.isFinishing());
        // Of the 22 items only the second single choice is wrong: 21 / 22 is 95.45, shown as 95.
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩95分"));
        assertEquals(Arrays.asList("小红", "本次成绩95分", "奖励学币", "+15", "恭喜你，再接再厉！", "分享", "确定"), texts(result));

        click(result, R.id.work_complete_result_next_bt);
        MainActivity home = next(result, MainActivity.class);
        waitFor("cards", () -> texts(home).contains("最新测试"));
        click(home, R.id.study_fragment_user_detail_layout);
        MyCoinActivity coins = next(home, MyCoinActivity.class);
        // The balance of 215 includes the 15 just earned.
        waitFor("coins", () -> text(coins, R.id.my_coin_num).equals("215"));
        List<String> shown = texts(coins); // [我的学币, 我的学币：, 215, 学币规则, reason, date, +n, ...] newest first
        // Entries 4 and 6 are the newest record's reason and amount, since records come newest
        // first.
        assertEquals(Arrays.asList("完成作业《Unit 1 作业》", "+15"), Arrays.asList(shown.get(4), shown.get(6)));
        click(coins, R.id.title_back_id);
        returnResult(home, coins);
        // After the coin page returns, the study tab must show the new balance too.
        waitFor("coins on the study tab", () -> text(home, R.id.study_fragment_user_gold).equals("215"));
    }
}
