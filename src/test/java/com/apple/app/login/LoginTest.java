/*
 * Covers logging in: a successful login from the welcome screen, and the checks that refuse an
 * empty phone field, an empty password and a wrong password. Success is proven by what lands in
 * stored preferences (id, name, token), by the push alias and by the coin count shown on the main
 * screen.
 */
package com.apple.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void logsInFromTheWelcomeScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        click(welcome, R.id.welcome_login_bt);
        LoginActivity login = next(welcome, LoginActivity.class);
        type(login, R.id.login_name_id, "13800000002");
        type(login, R.id.login_pwd_id, "123456");
        click(login, R.id.login_login_id);
        MainActivity main = next(login, MainActivity.class);
        assertEquals(2, SpUtils.getUserId(main));
        assertEquals("小红", SpUtils.getUserName(main));
        assertFalse(SpUtils.getToken(main).isEmpty());
        // The push alias is the user id as a string, kept in the "jpush" preferences file.
        assertEquals("2", main.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        // The coin count is filled in after the screen appears, so the test waits until 200 shows
        // instead of asserting at once.
        waitFor("coins shown", () -> texts(main).contains("200"));
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_login_id);
        // Each click fills one more field, so the name check, the password check and the server's
        // answer are hit in that order.
        waitToast("请输入手机号码或者Fun学号");
        type(login, R.id.login_name_id, "100001");
        click(login, R.id.login_login_id);
        waitToast("请输入密码");
        type(login, R.id.login_pwd_id, "654321");
        click(login, R.id.login_login_id);
        waitToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a refused login no user id is stored; 0 is the value for nobody logged in.
        assertTrue(SpUtils.getUserId(login) == 0);
    }
}
