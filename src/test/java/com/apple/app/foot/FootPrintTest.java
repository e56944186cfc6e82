/*
 * Drives the footprint screens through their UI against the test server. Answers and an upload
 * seeded for two pupils produce rows whose state, score and buttons are checked, and the score
 * detail, comment and redo screens are opened from those rows. The second test pages and reloads
 * the footprint and coin lists with real pull gestures. Due dates are built with day and clock
 * times are dropped by shown, so the expectations hold on any day.
 */
package com.apple.app.foot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.person.MyCoinActivity;
import com.apple.app.task.FillPlateActivity;
import com.apple.app.task.TaskListActivity;
import com.apple.app.task.WorkFlowTest;
import com.apple.app.util.Constant;
import com.apple.app.util.URLUtil;
import com.apple.app.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** The footprint: past work with its state, the score's details and the teacher's comment; paging, reloading and plate work. */
public class FootPrintTest extends WorkFlowTest {

    private static ListView pulled(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Drags the list down from its top (reload) or up from its bottom (next page) and lets go. */
    private static void pull(Activity a, int id, boolean down) {
        // Events go to the PullToRefreshListView wrapper, not to the inner list, so its intercept
        // logic sees the drag from its DOWN.
        View v = a.findViewById(id);
        ListView list = pulled(a, id);
        // The list is scrolled to its first or last row and laid out first, because the wrapper
        // shows the header or footer only when the list reports being at that end.
        list.setSelection(down ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A 300-pixel drag in one MOVE. Going down (50 to 350) picks the header and reloads; going
        // up (350 to 50) picks the footer and asks for the next page. That MOVE sets the release
        // label when 300 reaches the 40 dp threshold, so the UP starts the refresh.
        float from = down ? 50 : 350, to = down ? 350 : 50;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int days) {
        // Gives a due date the way the rows print it, counted from today; for example, day(-2) is
        // two days ago.
        return DateTimeFormatter.ofPattern("MM月dd日").format(LocalDate.now().plusDays(days));
    }

    /** The rows without their clock times. */
    private static List<String> shown(ListView list, int n) {
        List<String> rows = waitRows(list, n);
        // Removes every space followed by two digits, a colon and two digits, so only the date
        // part of an end time is compared.
        rows.replaceAll(r -> r.replaceAll(" \\d\\d:\\d\\d", ""));
        return rows;
    }

    private static void tapIn(ListView list, int position, int id) {
        // Builds a fresh row from the adapter instead of clicking one on screen, so the click
        // reaches the listener the adapter sets on that row; idling then runs what the click
        // posted.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPastWorkWithItsStateAndOpensItsScore() throws Exception {
        // 小华 does the make-up homework 102 all right, 小红 half right; 小红 hands in today's writing as a photo
        MainActivity other = login("13700000005", "123456");
        post(other, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 5, "homework_id", "102", "answer_index", "102101", "answer_content", "A");
        post(other, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 5, "homework_id", "102", "answer_index", "102201", "answer_content", "Good morning.");
        post(other, URLUtil.HOMEWORK_FINISH_URL, "fun_user_id", 5, "homework_id", "102");
        MainActivity main = login("13800000002", "123456");
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", "102", "answer_index", "102101", "answer_content", "A");
        post(main, URLUtil.POST_HOMEWORK_URL, "fun_user_id", 2, "homework_id", "102", "answer_index", "102201", "answer_content", "Good night.");
        post(main, URLUtil.HOMEWORK_FINISH_URL, "fun_user_id", 2, "homework_id", "102");
        File photo = File.createTempFile("writing", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        upload(main, URLUtil.POST_MEDIA_URL, "fun_user_id", 2, "homework_id", 101, "answer_index", "100701", "file", photo);
        post(main, URLUtil.HOMEWORK_FINISH_URL, "fun_user_id", 2, "homework_id", "101");

        click(main, R.id.study_fragment_self_taught_bt);
        FootPrintActivity foot = next(main, FootPrintActivity.class);
        ListView works = pulled(foot, R.id.foot_print_list_content);
        assertEquals(Arrays.asList("Unit 1 作业 结束时间：" + day(6) + " 等待老师评分",
                "Starter 复习作业 结束时间：" + day(-2) + " 50分 查看 评语"), shown(works, 2));

        tapIn(works, 1, R.id.item_foot_print_check);
        ScoreDetailActivity detail = next(foot, ScoreDetailActivity.class);
        ListView topics = list(detail, R.id.task_detail_list_content);
        assertEquals(Arrays.asList("单项选择 100分", "翻译句子 0分"), waitRows(topics, 2));
        // The class average 75 is the mean of the other pupil's 100 and this pupil's 50.
        assertEquals(Arrays.asList("作业详情", "英语作业得分", day(-2) + "作业", "班级平均分：", "75", "我的得分：", "50"),
                texts(detail).subList(0, 7));
        tapIn(works, 1, R.id.item_foot_print_coment);
        assertEquals(Arrays.asList("分数评语", "要多加练习哦，加油！"), texts(next(foot, ScoreReviewsActivity.class)));
        // an item without a teacher's comment
        assertEquals(Arrays.asList("分数评语", "暂无评语"), texts(start(ScoreReviewsActivity.class, map(Constant.TITLE, null))));

        // In the test tab, an unfinished test offers 补做, and its check button reopens the task
        // list, which shows four rows.
        click(foot, R.id.foot_print_test_bt);
        assertEquals(Arrays.asList("Unit 1 测验 结束时间：" + day(3) + " 尚未完成 补做"), shown(works, 1));
        tapIn(works, 0, R.id.item_foot_print_check);
        TaskListActivity again = next(foot, TaskListActivity.class);
        assertEquals(4, waitRows(list(again, R.id.today_task_list_layout), 4).size());
    }

    @Test
    public void pagesReloadsAndOpensPlateWorkAgain() {
        // 小强's class has eleven past homeworks and a test; ten a page
        MainActivity main = login("13700000006", "123456");
        click(main, R.id.study_fragment_self_taught_bt);
        FootPrintActivity foot = next(main, FootPrintActivity.class);
        ListView works = pulled(foot, R.id.foot_print_list_content);
        // A page holds ten rows, so the tenth is 练习10, and 练习11 appears only after pulling up for
        // the second page.
        assertEquals("练习10 结束时间：" + day(-10) + " 尚未完成 补做", shown(works, 10).get(9));
        pull(foot, R.id.foot_print_list_content, false);
        assertEquals("练习11 结束时间：" + day(-11) + " 尚未完成 补做", shown(works, 11).get(10));
        // Pulling down reloads from the first page, which brings the list back to ten rows.
        pull(foot, R.id.foot_print_list_content, true);
        assertEquals("练习1 结束时间：" + day(-1) + " 尚未完成 补做", shown(works, 10).get(0));
        pull(foot, R.id.foot_print_list_content, false);
        waitRows(works, 11);
        click(foot, R.id.foot_print_test_bt); // the first page of the tests
        assertEquals("期中测验 结束时间：" + day(-1) + " 尚未完成 补做", shown(works, 1).get(0));

        click(main, R.id.study_fragment_user_detail_layout);
        MyCoinActivity coins = next(main, MyCoinActivity.class);
        ListView records = pulled(coins, R.id.my_coin_content_listview);
        waitRows(records, 10);
        // Ten coin records fit on a page. The second page adds the last two, and the oldest of
        // them is the new-user reward from twelve days back.
        assertEquals("105", text(coins, R.id.my_coin_num));
        pull(coins, R.id.my_coin_content_listview, false);
        assertEquals("新用户奖励 " + LocalDate.now().minusDays(12) + " +50", waitRows(records, 12).get(11));
        pull(coins, R.id.my_coin_content_listview, true);
        waitRows(records, 10);

        // a plate class does its homework again plate by plate
        MainActivity plate = login("13800000003", "123456");
        click(plate, R.id.study_fragment_self_taught_bt);
        FootPrintActivity foot3 = next(plate, FootPrintActivity.class);
        ListView works3 = pulled(foot3, R.id.foot_print_list_content);
        assertEquals("Starter 板块复习 结束时间：" + day(-2) + " 尚未完成 补做", shown(works3, 2).get(1));
        tapIn(works3, 1, R.id.item_foot_print_check);
        assertEquals("Starter 板块复习", text(next(foot3, FillPlateActivity.class), R.id.title_name_id));
    }
}
