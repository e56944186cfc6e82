/*
 * Opens a class member's teacher list through settings and the user details, and checks that it
 * holds exactly one teacher, with a name and a number.
 */
package com.apple.app.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class MyTeacherTest extends AppTest {

    @Test
    public void listsTheTeachersOfTheClass() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_set_bt);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.set_user_detail_bt);
        UserDetailActivity detail = next(set, UserDetailActivity.class);
        click(detail, R.id.user_detail_teacher_bt);
        MyTeacherActivity teachers = next(detail, MyTeacherActivity.class);
        ListView list = (ListView) teachers.findViewById(R.id.my_teacher_list_content);
        waitFor("teachers", () -> list.getAdapter() != null);
        // populateItems makes the list build a row for each adapter item, so texts() has rows to
        // read.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals(Arrays.asList("王老师", "200001"), texts(list));
    }
}
