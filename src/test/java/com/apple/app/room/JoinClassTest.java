/*
 * Checks that a student without a class can look up a teacher by number, pick one of that
 * teacher's classes and confirm the application. The student then lands on a fresh main screen
 * whose class tab shows the class ranking.
 */
package com.apple.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;
import com.apple.app.view.MyViewPager;

import org.junit.Test;

import java.util.List;

/** A student without a class finds the teacher by number, applies to a class and gets the class tab. */
public class JoinClassTest extends AppTest {

    @Test
    public void joinsTheTeachersClass() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.main_tab_second_layout);
        JoinClassActivity join = next(main, JoinClassActivity.class);
        // An empty number stops at a prompt, and an unknown number gets a not-found toast; neither
        // leaves the screen.
        click(join, R.id.join_class_next_id);
        waitToast("请输入老师给的号码加入班级");
        type(join, R.id.join_class_phone_id, "7777");
        click(join, R.id.join_class_next_id);
        waitToast("未找到该老师");
        type(join, R.id.join_class_phone_id, "8888");
        click(join, R.id.join_class_next_id);

        ClassListActivity classes = next(join, ClassListActivity.class);
        assertTrue(texts(classes).containsAll(List.of("三年级一班", "三年级二班")));
        shadowOf((ListView) classes.findViewById(R.id.class_list_list_content)).performItemClick(0);
        dialogOk("是否加入三年级一班");
        dialogOk("申请已提交，请等待教师审核");
        MainActivity main2 = next(classes, MainActivity.class);
        // The class list finishes after starting the new main screen, so going back does not
        // return to it.
        assertTrue(classes.isFinishing());

        waitFor("in a class", () -> SpUtils.isClass(main2));
        click(main2, R.id.main_tab_second_layout);
        assertEquals(1, ((MyViewPager) main2.findViewById(R.id.main_content_viewpager)).getCurrentItem());
        ListView ranking = main2.findViewById(R.id.class_fragment_content_listview);
        waitFor("classmates", () -> texts(ranking).contains("小明"));
        // Each classmate fills three rows (name, number, coins), ordered from most coins to least:
        // 260, 200, 120, 90.
        assertEquals(List.of("小丽", "100004", "学币数量260", "小红", "100002", "学币数量200",
                "小明", "100001", "学币数量120", "小华", "100005", "学币数量90"), texts(ranking));
    }
}
