/*
 * Covers sign-up: the full path from the welcome screen, including the service agreement page, and
 * the checks that refuse a bad phone, a wrong picture code, an empty SMS code and a phone already
 * registered. The success test then logs out and logs in again with the new phone and password, so
 * the account must have been stored on the server side and not only in local preferences.
 */
package com.apple.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.CodeUtils;
import com.apple.app.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistTest extends AppTest {

    @Test
    public void registersFromTheWelcomeScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        click(welcome, R.id.welcome_regist_bt);
        RegistActivity regist = next(welcome, RegistActivity.class);
        assertEquals("注 册", text(regist, R.id.title_name_id));
        click(regist, R.id.regist_agreement_bt);
        WebActivity web = next(regist, WebActivity.class);
        assertEquals("用户服务协议", text(web, R.id.title_name_id));
        // The agreement opens in a WebView; its shadow reports the last URL that was loaded into
        // it.
        assertEquals("http://agreement.example/service_agreement",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(regist, R.id.regist_phone_id, "13912345678");
        type(regist, R.id.regist_image_code_id, CodeUtils.getInstance().getCode());
        click(regist, R.id.regist_get_code_id);
        type(regist, R.id.regist_code_id, smsCode("13912345678"));
        click(regist, R.id.regist_next_id);
        RegistPwdActivity pwd = next(regist, RegistPwdActivity.class);
        type(pwd, R.id.regist_pwd_first_id, "abc123");
        type(pwd, R.id.regist_pwd_second_id, "abc123");
        click(pwd, R.id.regist_pwd_next_id);
        MainActivity main = next(pwd, MainActivity.class);
        assertEquals(8, SpUtils.getUserId(main));
        // The default name is a fixed prefix followed by the phone's last four digits: 13912345678
        // gives 5678.
        assertEquals("同学5678", SpUtils.getUserName(main));
        assertEquals("13912345678", SpUtils.getUserPhone(main));

        // Clearing stored data logs the user out, so the id 8 from the fresh login comes from the
        // server's record of the new account.
        SpUtils.clearData(main);
        assertEquals(8, SpUtils.getUserId(login("13912345678", "abc123")));
    }

    /** The phone check, the picture code check (any case) and a phone already registered. */
    @Test
    public void refusesBadPhoneWrongPictureCodeAndRegisteredPhone() {
        RegistActivity regist = start(RegistActivity.class, null);
        click(regist, R.id.regist_next_id);
        waitToast("请填写手机号");
        // Ten digits, a second digit of 2 and a five-digit number are each tried on both the next
        // button and the get-code button.
        for (String bad : new String[] {"1380000000", "12800000001", "10086"}) {
            type(regist, R.id.regist_phone_id, bad);
            for (int button : new int[] {R.id.regist_next_id, R.id.regist_get_code_id}) {
                // The toast is reset before each click, so waitToast sees this click's toast and
                // not the previous one with the same text.
                ShadowToast.reset();
                click(regist, button);
                waitToast("请检查手机号");
            }
            // The get-code button keeps its text, so no countdown was started for a refused phone.
            assertEquals("获取验证码", text(regist, R.id.regist_get_code_id));
        }
        type(regist, R.id.regist_phone_id, "13800000001");
        click(regist, R.id.regist_next_id);
        waitToast("请填写图形验证码");
        String code = CodeUtils.getInstance().getCode();
        // Changing the first character makes the typed code differ from the generated one.
        type(regist, R.id.regist_image_code_id, "o" + code.substring(1));
        click(regist, R.id.regist_next_id);
        waitToast("图形验证码错误");
        // The lowercase form is accepted, so the picture code comparison ignores case.
        type(regist, R.id.regist_image_code_id, code.toLowerCase());
        click(regist, R.id.regist_next_id);
        waitToast("请填写验证码");

        click(regist, R.id.regist_get_code_id);
        type(regist, R.id.regist_code_id, smsCode("13800000001"));
        click(regist, R.id.regist_next_id);
        // 13800000001 already has an account, so the server refuses it after every local check has
        // passed.
        waitToast("手机号已注册");
        assertNull(shadowOf(regist).getNextStartedActivity());
    }
}
