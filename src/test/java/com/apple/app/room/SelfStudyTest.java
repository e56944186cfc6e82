/*
 * Runs a self-study unit for a student without a class. Before any screen opens, three of the four
 * topics of homework 301 are handed in straight through the study endpoints, so the list shows one
 * topic still open. Answering that topic on the question screen completes the work, and the result
 * screen shows the combined score and coins.
 */
package com.apple.app.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.task.SelfPlateListActivity;
import com.apple.app.task.SelfTaskListActivity;
import com.apple.app.task.SingleChoiceActivity;
import com.apple.app.task.WorkFlowTest;
import com.apple.app.task.WorkCompleteResultActivity;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.util.List;

/** Self-study without a class: a unit's plates, a plate's topics, a question screen, then the result. */
public class SelfStudyTest extends WorkFlowTest {

    /** Hands in a topic of the self-study homework 301 as its screen does: answers posted, a recitation's score uploaded. */
    @Test
    public void answersTheLastTopicAndGetsTheResult() {
        MainActivity main = login("13800000001", "123456");
        // three of the four topics handed in as WorSpelResultActivity, ChinaEnglishResultActivity and ReciteActivity send them
        post(main, URLUtil.POST_STUDY_HOMEWORK_URL, "fun_user_id", 1, "homework_id", 301, "answer_index", "300101", "answer_content", "dog");
        post(main, URLUtil.POST_STUDY_HOMEWORK_URL, "fun_user_id", 1, "homework_id", 301,
                "answer_index", "300201_300202_300203_300204", "answer_content", "cat_dog_book_hello");
        // The recitation goes through the media upload endpoint with a score of 90, which the
        // final average counts.
        upload(main, URLUtil.POST_STUDY_MEDIA_URL, "fun_user_id", 1, "homework_id", 301, "answer_index", "300401", "score", 90);

        click(main, R.id.study_fragment_self_taught_bt);
        FunClassActivity room = next(main, FunClassActivity.class);
        waitFor("units", () -> texts(room).contains("Unit 1 Hello"));
        assertEquals("自学中心", text(room, R.id.title_name_id));
        shadowOf((ListView) room.findViewById(R.id.fun_class_book_class_content)).performItemClick(0);

        SelfPlateListActivity plates = next(room, SelfPlateListActivity.class);
        ListView plateList = plates.findViewById(R.id.self_task_list_view);
        waitFor("plates", () -> texts(plateList).contains("2、Let's talk"));
        // Row 1 is the second plate, the one the wait above looked for.
        shadowOf(plateList).performItemClick(1);

        SelfTaskListActivity tasks = next(plates, SelfTaskListActivity.class);
        ListView topics = tasks.findViewById(R.id.self_task_list_view);
        waitFor("topics", () -> texts(topics).contains("1、单项选择"));
        // Rows alternate topic title and status; only the choice topic is still open.
        assertEquals(List.of("1、单项选择", "未完成", "2、朗读", "已完成"), texts(topics));
        shadowOf(topics).performItemClick(0);

        SingleChoiceActivity question = next(tasks, SingleChoiceActivity.class);
        waitFor("question", () -> texts(question).contains("___ name is Amy."));
        click(question, R.id.single_choice_a_layout);
        click(question, R.id.signle_choice_next_bt);
        waitFor("handed in", question::isFinishing);
        // The question screen is already finishing, so its result goes back to the topic list,
        // which then opens the result screen.
        returnResult(tasks, question);

        WorkCompleteResultActivity result = next(tasks, WorkCompleteResultActivity.class);
        waitFor("topic done", () -> texts(topics).equals(List.of("1、单项选择", "已完成", "2、朗读", "已完成")));
        // (100 + 4 x 100 + 100 + 90) / 7 questions; coins 10 + 5 for 90 and more
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩99分"));
        assertEquals("+15", text(result, R.id.work_complete_result_num));
    }
}
