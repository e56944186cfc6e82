/*
 * Checks the study tab for a logged-in student: the name, the coins and the default head image,
 * the cards that open the newest homework, the newest test and the make-up work, and the screens
 * behind the tab's buttons. opened() is the shared step that takes the started screen and waits
 * for its content to load.
 */
package com.apple.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.apple.app.R;
import com.apple.app.foot.FootPrintActivity;
import com.apple.app.person.MessageActivity;
import com.apple.app.person.MyCoinActivity;
import com.apple.app.person.SetActivity;
import com.apple.app.room.FunClassActivity;
import com.apple.app.task.MainExamListActivity;
import com.apple.app.task.MainFillActivity;
import com.apple.app.task.TaskListActivity;
import com.apple.app.task.WorkFlowTest;

import org.junit.Test;

import java.util.List;

/** The study tab shows the student and opens the newest work and its buttons' screens. */
public class StudyTabTest extends WorkFlowTest {

    /**
     * Takes the next started activity of the given class, waits until one of its texts contains
     * shows and returns all its texts, so callers can make further checks.
     */
    private static <T extends Activity> List<String> opened(MainActivity main, Class<T> cls, String shows) {
        T screen = next(main, cls);
        waitFor(cls.getSimpleName() + " shows " + shows, () -> texts(screen).contains(shows));
        return texts(screen);
    }

    @Test
    public void showsTheStudentAndOpensTheNewestWork() {
        MainActivity main = login("13800000002", "123456");
        waitFor("cards", () -> texts(main.findViewById(R.id.study_fragment_scroll_layout)).contains("最新作业"));
        assertEquals("小红", text(main, R.id.study_fragment_user_name));
        assertEquals("200", text(main, R.id.study_fragment_user_gold));
        ImageView head = main.findViewById(R.id.study_fragment_user_image);
        // getCreatedFromResId names the resource the head image was loaded from, here the default
        // user image.
        assertEquals(R.mipmap.default_main_user, shadowOf(head.getDrawable()).getCreatedFromResId());

        tap(main, "最新作业");
        assertTrue(opened(main, TaskListActivity.class, "2、单项选择").contains("Unit 1 作业"));
        tap(main, "最新测试");
        assertTrue(opened(main, MainExamListActivity.class, "3、中英对照").contains("Unit 1 测验"));
        // Two presses of the next button come before the make-up card's text is tapped.
        click(main, R.id.study_fragment_next);
        click(main, R.id.study_fragment_next);
        tap(main, "补作业");
        opened(main, MainFillActivity.class, "Starter 复习作业");

        // Each button is checked only for the class of the screen it starts.
        click(main, R.id.study_fragment_self_taught_bt);
        next(main, FootPrintActivity.class);
        click(main, R.id.study_fragment_fun_class_bt);
        next(main, FunClassActivity.class);
        click(main, R.id.study_fragment_message_bt);
        next(main, MessageActivity.class);
        click(main, R.id.study_fragment_user_detail_layout);
        next(main, MyCoinActivity.class);
        click(main, R.id.study_fragment_set_bt);
        next(main, SetActivity.class);
    }
}
