/*
 * Checks the main screen's tabs and its exit path. With a class, each tab switches the pager page
 * without opening another screen, and back asks for confirmation before ending the app, including
 * the welcome screen still under it. Without a class, the class and grades tabs open other screens
 * and the page stays put. pressBack is the shared step that opens the exit dialog.
 */
package com.apple.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.login.LoginActivity;
import com.apple.app.login.WelcomeActivity;
import com.apple.app.person.UserDetailActivity;
import com.apple.app.room.JoinClassActivity;
import com.apple.app.util.SpUtils;
import com.apple.app.view.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The tabs of the main screen, and back. */
public class MainScreenTest extends AppTest {

    /**
     * Sends a back key press, takes the latest dialog, checks that its first text is the exit
     * question and returns it so the caller can press cancel or OK.
     */
    private static Dialog pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出?", texts(dialog.getWindow().getDecorView()).get(0));
        return dialog;
    }

    @Test
    public void tabsSwitchPagesAndBackEndsTheApp() {
        // The welcome screen is built through a controller so its lifecycle can be driven: stopped
        // once login opens, restarted at the end.
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        click(start.get(), R.id.welcome_login_bt);
        LoginActivity login = next(start.get(), LoginActivity.class);
        start.pause().stop();
        type(login, R.id.login_name_id, "13800000002");
        type(login, R.id.login_pwd_id, "123456");
        click(login, R.id.login_login_id);
        MainActivity main = next(login, MainActivity.class);
        MyViewPager pages = main.findViewById(R.id.main_content_viewpager);
        // Tab behaviour depends on class membership, which is stored only after a request answers,
        // so the test waits for it.
        waitFor("class known", () -> SpUtils.isClass(main));

        click(main, R.id.main_tab_second_layout);
        assertEquals(1, pages.getCurrentItem());
        ListView ranking = main.findViewById(R.id.class_fragment_content_listview);
        // The ranking has loaded once its adapter reports three rows.
        waitFor("ranking", () -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 3);
        click(main, R.id.main_tab_third_layout);
        assertEquals(2, pages.getCurrentItem());
        waitFor("grades", () -> text(main, R.id.grades_state).equals("作业"));
        click(main, R.id.main_tab_first_layout);
        assertEquals(0, pages.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());

        pressBack(main).findViewById(R.id.dialog_common_cancel).performClick();
        assertFalse(main.isFinishing());
        pressBack(main).findViewById(R.id.dialog_common_ok).performClick();
        // A condition that is already true still lets pending handler work run, and the finish
        // after OK is posted that way.
        waitFor("handler", () -> true);
        assertTrue(main.isFinishing());
        start.restart().resume(); // the welcome screen under it comes back, and goes too
        // When the welcome screen comes back after the exit, it finishes as well.
        assertTrue(start.get().isFinishing());
    }

    /** Class gating: without a class, 班级 opens joining a class, 成绩 the profile, and the pages stay. */
    @Test
    public void classAndGradesTabsOpenOnlyInAClass() {
        MainActivity main = login("13800000001", "123456");
        MyViewPager pages = main.findViewById(R.id.main_content_viewpager);
        // The stored class type becomes "0" once the carousel request has answered, which marks a
        // student without a class.
        waitFor("carousel answered", () -> SpUtils.getClass_Type(main).equals("0"));
        assertFalse(SpUtils.isClass(main));

        click(main, R.id.main_tab_second_layout);
        next(main, JoinClassActivity.class);
        click(main, R.id.main_tab_third_layout);
        next(main, UserDetailActivity.class);
        // Neither tab changed the page; each opened its own screen instead.
        assertEquals(0, pages.getCurrentItem());
        // the study tab's message button leads there too
        click(main, R.id.study_fragment_message_bt);
        next(main, JoinClassActivity.class);
    }
}
