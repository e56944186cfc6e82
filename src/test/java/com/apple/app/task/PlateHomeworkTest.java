/*
 * Logs in as a class-2 student, whose newest homework is split into plates, and opens the second
 * plate's task list. Three items are posted or uploaded directly, and the single choice is
 * answered on its screen. The result screen then shows a score averaged over all seven items of
 * homework 103.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.util.Arrays;

public class PlateHomeworkTest extends WorkFlowTest {

    @Test
    public void answersPlateHomeworkPlateByPlate() {
        MainActivity main = login("13800000003", "123456"); // class 2, class type "1"
        tap(main, "最新作业");
        MainNewPlateActivity plates = next(main, MainNewPlateActivity.class);
        assertEquals("Unit 1 板块作业", text(plates, R.id.title_name_id));
        ListView plateList = list(plates, R.id.foot_plate_list);
        // Each plate row also shows how many questions it holds; both plates have two.
        assertEquals(Arrays.asList("1、Let's learn 共2题 未完成", "2、Let's talk 共2题 未完成"), waitRows(plateList, 2));

        tapRow(plateList, 1);
        PlateTaskListActivity tasks = next(plates, PlateTaskListActivity.class);
        assertEquals("Let's talk", text(tasks, R.id.title_name_id));
        ListView list = list(tasks, R.id.self_task_list_view);
        assertEquals(Arrays.asList("1、跟读 未完成", "2、单项选择 未完成"), waitRows(list, 2));

        // the spelling, the speaking and the reading aloud handed in as their screens send them
        String h = URLUtil.POST_HOMEWORK_URL;
        post(tasks, h, "fun_user_id", 3, "homework_id", 103, "answer_index", "103101", "answer_content", "cat");
        post(tasks, h, "fun_user_id", 3, "homework_id", 103, "answer_index", "103201_103202_103203_103204", "answer_content", "hello_apple_book_dog");
        // Spoken items go to the media endpoint with a score in place of answer content; this one
        // scores 65.
        upload(tasks, URLUtil.POST_MEDIA_URL, "fun_user_id", 3, "homework_id", 103, "answer_index", "103301", "score", 65);
        // Row 1 of the plate's list is the single-choice topic.
        tapRow(list, 1);
        SingleChoiceActivity choice = next(tasks, SingleChoiceActivity.class);
        waitFor("question", () -> text(choice, R.id.title_name_id).equals("单项选择1/1"));
        click(choice, R.id.single_choice_a_layout);
        click(choice, R.id.signle_choice_next_bt);
        waitFor("handed in", choice::isFinishing);

        returnResult(tasks, choice);
        WorkCompleteResultActivity result = next(tasks, WorkCompleteResultActivity.class);
        // Six items at 100 and one at 65 make 665, and 665 / 7 gives 95.
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩95分")); // (600 + 65) / 7
        // At 90 or more the result adds a +15 coin row and the congratulation.
        assertEquals(Arrays.asList("小刚", "本次成绩95分", "奖励学币", "+15", "恭喜你，再接再厉！", "分享", "确定"), texts(result));
    }
}
