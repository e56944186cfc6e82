/*
 * Runs the make-up homework flow for two students whose class types differ. For the first, the
 * make-up list opens a homework's topic list; each topic is answered, and the last one leads to
 * the result screen. For the second, the list opens the homework's plates, each plate opens its
 * own topic list, and only finishing the last plate's topic leads to the result screen, while the
 * plate list itself opens none. A second test starts the unit and plate list screens directly and
 * follows them to a topic list.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class MakeUpWorkTest extends WorkFlowTest {

    @Test
    public void makesUpOldHomeworkByTopicsAndByPlates() {
        MainActivity main = login("13800000002", "123456"); // class type 0: the make-up opens the topic list
        waitFor("cards", () -> texts(main).contains("最新测试"));
        click(main, R.id.study_fragment_next);
        // Two steps forward through the study cards reach the make-up entry for this student.
        click(main, R.id.study_fragment_next);
        tap(main, "补作业");
        MainFillActivity fill = next(main, MainFillActivity.class);
        ListView units = list(fill, R.id.foot_plate_list);
        assertEquals(Arrays.asList("Starter Starter 复习作业"), waitRows(units, 1)); // homework 102 only: 101 is still open
        tapRow(units, 0);
        TaskListActivity tasks = next(fill, TaskListActivity.class);
        assertEquals("Starter 复习作业", text(tasks, R.id.title_name_id));
        ListView list = list(tasks, R.id.today_task_list_layout);
        // Each row reads as the topic title followed by its status.
        assertEquals(Arrays.asList("1、单项选择 未完成", "2、翻译 未完成"), waitRows(list, 2));
        tapRow(list, 0);
        SingleChoiceActivity choice = next(tasks, SingleChoiceActivity.class);
        waitFor("question", () -> text(choice, R.id.title_name_id).equals("单项选择1/1"));
        click(choice, R.id.single_choice_a_layout);
        click(choice, R.id.signle_choice_next_bt);
        waitFor("handed in", choice::isFinishing);
        returnResult(tasks, choice);
        // The list refreshes the first topic to done after the choice screen returns.
        waitFor("shown done", () -> rows(list).get(0).equals("1、单项选择 已完成"));
        tapRow(list, 1);
        TranslateActivity translate = next(tasks, TranslateActivity.class);
        waitFor("question", () -> text(translate, R.id.title_name_id).equals("翻译1/1"));
        type(translate, R.id.translate_question_edit, "Good morning");
        click(translate, R.id.translate_next_bt);
        waitFor("handed in", translate::isFinishing);
        returnResult(tasks, translate);
        // With both topics handed in, the topic list opens the result screen.
        WorkCompleteResultActivity result = next(tasks, WorkCompleteResultActivity.class);
        waitFor("score", () -> text(result, R.id.work_complete_result_title).equals("本次成绩100分"));

        MainActivity main3 = login("13800000003", "123456"); // class type "1": the make-up opens the plates
        waitFor("cards", () -> texts(main3).contains("最新作业"));
        // This student needs one step forward, not two, to reach the make-up entry.
        click(main3, R.id.study_fragment_next);
        tap(main3, "补作业");
        MainFillActivity fill3 = next(main3, MainFillActivity.class);
        ListView units3 = list(fill3, R.id.foot_plate_list);
        assertEquals(Arrays.asList("Starter Let's learn、Let's talk"), waitRows(units3, 1));
        tapRow(units3, 0);
        FillPlateActivity plates = next(fill3, FillPlateActivity.class);
        assertEquals("Starter 板块复习", text(plates, R.id.title_name_id));
        ListView plateList = list(plates, R.id.foot_plate_list);
        // Each plate row shows its number, name, topic count and status.
        assertEquals(Arrays.asList("1、Let's learn 共1题 未完成", "2、Let's talk 共1题 未完成"), waitRows(plateList, 2));
        tapRow(plateList, 0);
        PlateTaskListActivity learn = next(plates, PlateTaskListActivity.class);
        ListView learnList = list(learn, R.id.self_task_list_view);
        assertEquals(Arrays.asList("1、翻译 未完成"), waitRows(learnList, 1));
        tapRow(learnList, 0);
        TranslateActivity word = next(learn, TranslateActivity.class);
        // For a plate topic, the translation screen's title shows the word to translate.
        waitFor("question", () -> text(word, R.id.translate_title_name).equals("红色"));
        type(word, R.id.translate_question_edit, "red");
        click(word, R.id.translate_next_bt);
        waitFor("handed in", word::isFinishing);
        returnResult(learn, word);
        waitFor("shown done", () -> rows(learnList).equals(Arrays.asList("1、翻译 已完成")));
        click(learn, R.id.title_back_id);
        returnResult(plates, learn); // back on the plate list: the plate is done, the work is not
        assertEquals(Arrays.asList("1、Let's learn 共1题 已完成", "2、Let's talk 共1题 未完成"), rows(plateList));
        tapRow(plateList, 1);
        PlateTaskListActivity tasks3 = next(plates, PlateTaskListActivity.class);
        ListView list3 = list(tasks3, R.id.self_task_list_view);
        assertEquals(Arrays.asList("1、单项选择 未完成"), waitRows(list3, 1));
        tapRow(list3, 0);
        SingleChoiceActivity choice3 = next(tasks3, SingleChoiceActivity.class);
        waitFor("question", () -> text(choice3, R.id.title_name_id).equals("单项选择1/1"));
        // With red right and this choice wrong, the homework's two topics average to 50.
        click(choice3, R.id.single_choice_b_layout); // wrong: A is right
        click(choice3, R.id.signle_choice_next_bt);
        waitFor("handed in", choice3::isFinishing);
        returnResult(tasks3, choice3);
        WorkCompleteResultActivity result3 = next(tasks3, WorkCompleteResultActivity.class);
        waitFor("score", () -> text(result3, R.id.work_complete_result_title).equals("本次成绩50分"));
        // The result screen shows the student's name, the score, a message for this score and its
        // two buttons.
        assertEquals(Arrays.asList("小刚", "本次成绩50分", "还需继续努力哦！加油！", "分享", "确定"), texts(result3));
        returnResult(plates, tasks3); // the plate list opens no second result screen
        assertNull(shadowOf(plates).getNextStartedActivity());
    }

    @Test
    public void unitAndPlateListsWorkWhenStarted() {
        login("13800000002", "123456");
        UnitListActivity unitsScreen = start(UnitListActivity.class, null); // nothing in the app starts it
        ListView units = list(unitsScreen, R.id.self_task_list_view);
        assertEquals(Arrays.asList("Starter Starter 复习作业"), waitRows(units, 1));
        tapRow(units, 0);
        PlateListActivity platesScreen = next(unitsScreen, PlateListActivity.class);
        // The plate screen's title is the unit name from the chosen row.
        assertEquals("Starter", text(platesScreen, R.id.title_name_id));
        ListView plates = list(platesScreen, R.id.today_task_list_layout);
        // Rows here are numbered homework titles and are present without waiting.
        assertEquals(Arrays.asList("1、Starter 复习作业"), rows(plates));
        tapRow(plates, 0);
        TaskListActivity tasks = next(platesScreen, TaskListActivity.class);
        assertEquals(Arrays.asList("1、单项选择 未完成", "2、翻译 未完成"), waitRows(list(tasks, R.id.today_task_list_layout), 2));
    }
}
