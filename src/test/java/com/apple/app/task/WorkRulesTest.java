package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class WorkRulesTest extends WorkFlowTest {

    /** Logs in and waits for the home cards, which save the class state and class type. */
    private static MainActivity home(String phone) {
        MainActivity main = login(phone, "123456");
        waitFor("home cards", () -> texts(main).contains("最新作业"));
        return main;
    }

    /** Hands in homework 101 as its screens do: all right but the recordings' scores; the writing as text or photo. */
    private static void handIn101(Activity a, int user, int reciteScore, File photo) {
        // Each answer_index joins question ids with "_", and its answer_content joins the answers
        // with "_" in the same order.
        String h = URLUtil.POST_HOMEWORK_URL, m = URLUtil.POST_MEDIA_URL;
        String[][] answers = {{"100101_100102", "A_B"}, {"100201_100202", "B_C"}, {"100301_100302", "A_B"},
                {"100401_100402", "A_B"}, {"100501_100502", "I have a book._This is a cat."},
                {"100601_100602", "She has a red pen._√"}, {"100801_100802", "apple_book"},
                {"101101_101102_101103_101104", "apple_book_cat_dog"}};
        for (String[] x : answers) post(a, h, "fun_user_id", user, "homework_id", 101, "answer_index", x[0], "answer_content", x[1]);
        // A typed writing is posted like any answer. A photo goes through upload with an empty
        // answer_content, as WritActivity hands it in.
        if (photo == null) post(a, h, "fun_user_id", user, "homework_id", 101, "answer_index", "100701", "answer_content", "My friend is Tom.");
        else upload(a, m, "fun_user_id", user, "homework_id", 101, "answer_index", "100701", "answer_content", "", "file", photo);
        // The two recordings at 0 keep the total at 1980 for the 90 below.
        upload(a, m, "fun_user_id", user, "homework_id", 101, "answer_index", "100901", "score", 0);
        upload(a, m, "fun_user_id", user, "homework_id", 101, "answer_index", "100902", "score", 0);
        upload(a, m, "fun_user_id", user, "homework_id", 101, "answer_index", "101001", "score", reciteScore);
    }

    /** The result screen of a work with Constant.TYPE as its list left it, once the finish reply is shown. */
    private static List<String> result(String workId, int type) {
        // Set before start, because the result screen reads this static as the task list would
        // have left it.
        Constant.TYPE = type;
        WorkCompleteResultActivity r = start(WorkCompleteResultActivity.class, map(Constant.ID, workId));
        // The title holds this text until the finish reply replaces it.
        waitFor("result", () -> !text(r, R.id.work_complete_result_title).equals("恭喜你本周完成本次作业"));
        return texts(r);
    }

    @Test
    public void resultFollowsStatusScoreOf90AndClassType() throws Exception {
        MainActivity main = home("13800000002");
        handIn101(main, 2, 80, null); // 19 right, recordings 0+0+80: (1900 + 80) / 22 = 90
        // At 90 the result shows a 15-coin reward. The 50 and the 14 below show none and ask for
        // more effort.
        assertEquals(Arrays.asList("小红", "本次成绩90分", "奖励学币", "+15", "恭喜你，再接再厉！", "分享", "确定"), result("101", 0));

        File photo = new File(main.getCacheDir(), "writing.jpg");
        // Three bytes are enough, because the file is only handed to upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        main = home("13700000004");
        handIn101(main, 4, 100, photo); // a photo for the teacher: no score yet, first this week
        assertEquals(Arrays.asList("小丽", "恭喜你完成本次作业", "分享", "确定"), result("101", 0));

        main = home("13700000005");
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 5, "homework_id", 102, "answer_index", "102101_102201", "answer_content", "B_Good morning.");
        assertEquals(Arrays.asList("小华", "本次成绩50分", "还需继续努力哦!加油！", "分享", "确定"), result("102", 0));
        handIn101(main, 5, 100, photo); // no score yet, second this week: one homework + two a week = 15
        assertEquals(Arrays.asList("小华", "恭喜你完成本次作业，继续努力哦！", "奖励学币", "+15", "分享", "确定"), result("101", 0));

        main = home("13800000003"); // class type "1": plate homework
        waitFor("class type", () -> "1".equals(SpUtils.getClass_Type(RuntimeEnvironment.getApplication())));
        String h = URLUtil.POST_HOMEWORK_URL;
        post(main, h, "fun_user_id", 3, "homework_id", 103, "answer_index", "103101", "answer_content", "cat");
        post(main, h, "fun_user_id", 3, "homework_id", 103, "answer_index", "103201_103202_103203_103204", "answer_content", "hello_apple_book_dog");
        post(main, h, "fun_user_id", 3, "homework_id", 103, "answer_index", "103401", "answer_content", "A");
        upload(main, URLUtil.POST_MEDIA_URL, "fun_user_id", 3, "homework_id", 103, "answer_index", "103301", "score", 30); // 630 / 7 = 90
        assertEquals(Arrays.asList("小刚", "本次成绩90分", "奖励学币", "+15", "恭喜你，再接再厉！", "分享", "确定"), result("103", 4));
    }

    /** Answers a one-question single choice topic with option A; returns the screen once it has handed in or been refused. */
    private static SingleChoiceActivity chooseA(String topicId, String workId) {
        SingleChoiceActivity c = start(SingleChoiceActivity.class, map(Constant.ID, topicId, Constant.TITLE, workId, Constant.CODE, "单项选择"));
        // Waits for the first question, so the clicks below land on a loaded screen.
        waitFor("question", () -> text(c, R.id.title_name_id).equals("单项选择1/1"));
        click(c, R.id.single_choice_a_layout);
        click(c, R.id.signle_choice_next_bt);
        return c;
    }

    @Test
    public void typeAndClassStateChooseTheEndpoints() {
        home("13800000002");
        // TaskListActivity's TITLE: "1" lists a test from the exam endpoints (TYPE 1), "4" a homework by sys_homework_id (TYPE 4)
        TaskListActivity exam = start(TaskListActivity.class, map(Constant.ID, "201", Constant.TITLE, "1", Constant.CODE, "Unit 1 测验"));
        assertEquals("[1、听力 未完成, 2、单项选择 未完成, 3、中英对照 未完成, 4、单词拼写 未完成]",
                waitRows(list(exam, R.id.today_task_list_layout), 4).toString());
        // Opening the list set the static Constant.TYPE, which decides where the question screens
        // hand in.
        assertEquals(1, Constant.TYPE);
        SingleChoiceActivity c = chooseA("2002", "201"); // exam_info, post_exam with exam_id
        waitFor("handed in", c::isFinishing);
        c = chooseA("1021", "102"); // a homework topic while TYPE is 1: post_exam, which knows no such test
        waitToast("测验不存在");
        assertFalse(c.isFinishing());
        TaskListActivity plate = start(TaskListActivity.class, map(Constant.ID, "102", Constant.TITLE, "4", Constant.CODE, "Starter"));
        assertEquals("[1、单项选择 未完成, 2、翻译 未完成]", waitRows(list(plate, R.id.today_task_list_layout), 2).toString());
        assertEquals(4, Constant.TYPE);
        c = chooseA("1021", "102"); // homework_info, post_homework with homework_id
        waitFor("handed in", c::isFinishing);

        // not in a class: the self-study endpoints whatever TYPE says (post_exam / exam_finish would refuse 301)
        MainActivity self = login("13800000001", "123456");
        waitFor("no class", () -> !SpUtils.isClass(self));
        Constant.TYPE = 1;
        c = chooseA("3003", "301"); // post_study_homework
        waitFor("handed in", c::isFinishing);
        // 1 of 7 right: 100 / 7 = 14.3, shown as 14.
        assertEquals(Arrays.asList("小明", "本次成绩14分", "还需继续努力哦!加油！", "分享", "确定"), result("301", 1)); // 1 right of 7
    }
}
