/*
 * After the student sends answers and finishes the make-up homework, checks the grades tab's
 * counts, the report list, a homework's per-topic details and the teacher's awards. It extends
 * WorkFlowTest for its post helper, which sends requests straight to the server instead of going
 * through the answer screens.
 */
package com.apple.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.person.MyGradesActivity;
import com.apple.app.person.TaskDetailActivity;
import com.apple.app.person.TeacherAwardActivity;
import com.apple.app.task.WorkFlowTest;
import com.apple.app.util.URLUtil;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** After a finished homework, the grades tab's counts, the report, its details and the teacher's awards. */
public class GradesTabTest extends WorkFlowTest {

    @Test
    public void showsTheFinishedHomeworksScores() {
        MainActivity main = login("13800000002", "123456");
        // the make-up homework 102, done as SingleChoiceActivity, TranslateActivity and WorkCompleteResultActivity send it:
        // the choice right, the translation wrong
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", "102", "answer_index", "102101", "answer_content", "A");
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", "102", "answer_index", "102201", "answer_content", "Good night.");
        // Finishing turns the sent answers into a score: 100 for the choice and 0 for the
        // translation average to 50.
        post(main, URLUtil.HOMEWORK_FINISH_URL, "fun_user_id", 2, "homework_id", "102");

        click(main, R.id.main_tab_third_layout);
        // this month: 101 and the test 201, and 102 unless it ended last month
        boolean makeUpThisMonth = LocalDate.now().minusDays(2).getMonth() == LocalDate.now().getMonth();
        String counts = makeUpThisMonth ? "1/3" : "0/2";
        waitFor("counts", () -> text(main, R.id.grades_num_three).equals(counts));
        assertEquals("作业", text(main, R.id.grades_state));

        click(main, R.id.grades_report_bt);
        MyGradesActivity report = next(main, MyGradesActivity.class);
        ListView list = report.findViewById(R.id.item_my_grades_list);
        waitFor("report", () -> texts(list).contains("Starter 复习作业"));
        // 50 is below the passing mark, so the report shows it as failed.
        assertEquals(List.of("不及格", "作业平均成绩50分以上", "Starter 复习作业", "50分"), texts(list));

        // The shadow fires the list's item click listener for position 1, which must open that
        // homework's details.
        shadowOf(list).performItemClick(1);
        TaskDetailActivity detail = next(report, TaskDetailActivity.class);
        ListView topics = detail.findViewById(R.id.task_detail_list_content);
        waitFor("details", () -> texts(topics).size() == 4);
        assertEquals(List.of("单项选择", "100分", "翻译", "0分"), texts(topics));
        // The overall score is the mean of the two topic scores, 100 and 0.
        assertEquals("50", text(detail, R.id.task_detail_num_two));

        click(main, R.id.grades_teacher_bt);
        TeacherAwardActivity awards = next(main, TeacherAwardActivity.class);
        waitFor("awards", () -> text(awards, R.id.teacher_award_title).equals("本学期获得210个学币"));
        List<String> records = texts(awards.findViewById(R.id.teacher_award_list));
        assertEquals("完成作业《Starter 复习作业》", records.get(0));
        // The newest record comes first: its title is text 0 and its +10 reward is text 2.
        assertEquals("+10", records.get(2));
        assertTrue(records.contains("老师奖励：课堂表现好"));
    }
}
