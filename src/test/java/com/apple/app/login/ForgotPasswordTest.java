/*
 * Drives the forgot-password path from the welcome screen, then proves the old password is refused
 * and the new one accepted. The same RegistActivity and RegistPwdActivity that serve sign-up are
 * used here, and the title checked on both shows which flow is running. The picture code comes
 * from the CodeUtils singleton and the SMS code from the smsCode helper, so the entries match what
 * the screens expect.
 */
package com.apple.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.CodeUtils;
import com.apple.app.util.SpUtils;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void setsANewPasswordFromTheLoginScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        click(welcome, R.id.welcome_login_bt);
        LoginActivity login = next(welcome, LoginActivity.class);
        click(login, R.id.login_problem_id);
        RegistActivity regist = next(login, RegistActivity.class);
        assertEquals("忘记密码", text(regist, R.id.title_name_id));
        type(regist, R.id.regist_phone_id, "13800000001");
        type(regist, R.id.regist_image_code_id, CodeUtils.getInstance().getCode());
        click(regist, R.id.regist_get_code_id);
        type(regist, R.id.regist_code_id, smsCode("13800000001"));
        click(regist, R.id.regist_next_id);
        RegistPwdActivity pwd = next(regist, RegistPwdActivity.class);
        assertEquals("忘记密码", text(pwd, R.id.title_name_id));
        type(pwd, R.id.regist_pwd_first_id, "newpass1");
        type(pwd, R.id.regist_pwd_second_id, "newpass1");
        click(pwd, R.id.regist_pwd_next_id);
        // The reset finishes asynchronously, so the test waits for the screen to start the next
        // activity; peek leaves that intent in place for the get on the next line.
        waitFor("back to login", () -> shadowOf(pwd).peekNextStartedActivity() != null);
        Intent back = shadowOf(pwd).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP and the finishing password screen bring back the existing login screen, which
        // is why the earlier login object is used again below.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pwd.isFinishing());

        type(login, R.id.login_name_id, "13800000001");
        type(login, R.id.login_pwd_id, "123456");
        click(login, R.id.login_login_id);
        // The old password 123456 must fail before the new one is tried.
        waitToast("密码错误");
        type(login, R.id.login_pwd_id, "newpass1");
        click(login, R.id.login_login_id);
        // Id 1 is the account of phone 13800000001, the one whose password was just reset.
        assertEquals(1, SpUtils.getUserId(next(login, MainActivity.class)));
    }
}
