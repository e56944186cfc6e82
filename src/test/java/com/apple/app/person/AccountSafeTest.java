/*
 * Changes a logged-in student's password and phone from the account-safety screen, reached through
 * settings and the user details. Logging in afterwards shows that both changes reached the server:
 * the new phone with the old password fails, and the new phone with the new password gives the
 * same user id. A second test lists the password screen's local checks and the toast for each.
 */
package com.apple.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.login.LoginActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.util.CodeUtils;
import com.apple.app.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountSafeTest extends AppTest {

    @Test
    public void changesPasswordAndPhone() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_set_bt);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.set_user_detail_bt);
        UserDetailActivity detail = next(set, UserDetailActivity.class);
        click(detail, R.id.user_detail_safe_bt);
        AccountSafeActivity safe = next(detail, AccountSafeActivity.class);
        assertEquals("13800000002", text(safe, R.id.account_safe_phone));

        click(safe, R.id.account_safe_pwd_bt);
        ModifyPwdActivity pwd = next(safe, ModifyPwdActivity.class);
        type(pwd, R.id.modify_pwd_pwd_edit, "654321");
        type(pwd, R.id.modify_pwd_new_pwd_one_edit, "secret7");
        type(pwd, R.id.modify_pwd_new_pwd_two_edit, "secret7");
        click(pwd, R.id.modify_pwd_save_bt);
        // Every new-password field is valid here, so the only refusal left is the wrong old
        // password.
        waitToast("原密码错误");
        type(pwd, R.id.modify_pwd_pwd_edit, "123456");
        click(pwd, R.id.modify_pwd_save_bt);
        // The password screen finishes once the success dialog is confirmed.
        dialogOk("修改成功");
        assertTrue(pwd.isFinishing());

        click(safe, R.id.account_safe_phone_bt);
        ModifyPhoneActivity phone = next(safe, ModifyPhoneActivity.class);
        type(phone, R.id.modify_phone_edit, "13911112222");
        type(phone, R.id.modify_phone_image_code_edit, CodeUtils.getInstance().getCode());
        click(phone, R.id.modify_phone_code_bt);
        type(phone, R.id.modify_phone_code_et, smsCode("13911112222"));
        click(phone, R.id.modify_phone_save_bt);
        dialogOk("修改成功");
        // returnResult hands the phone screen's result back to the account-safety screen, which
        // must then show the new number.
        returnResult(safe, phone);
        assertEquals("13911112222", text(safe, R.id.account_safe_phone));

        SpUtils.clearData(safe);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_name_id, "13911112222");
        type(login, R.id.login_pwd_id, "123456");
        click(login, R.id.login_login_id);
        waitToast("密码错误");
        // The user id is still 2, so the change moved the existing account to the new phone.
        assertEquals(2, SpUtils.getUserId(login("13911112222", "secret7")));
    }

    /** ModifyPwdActivity's rules: all three filled, the new one repeated, at least 6 characters. */
    @Test
    public void modifyPwdChecksThePasswords() {
        // Started directly without a login, since each case below is refused before any request is
        // sent.
        ModifyPwdActivity pwd = start(ModifyPwdActivity.class, null);
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入密码"},
                {"123456", "", "abcdef", "请输入新密码"},
                {"123456", "abcdef", "", "请再次输入新密码"},
                {"123456", "abcdef", "abcdeg", "再次输入的密码不一致"},
                {"123456", "abcde", "abcde", "密码长度小于6位"},
                {"123456", "  abcde ", "abcde", "密码长度小于6位"},
        };
        for (String[] c : cases) {
            type(pwd, R.id.modify_pwd_pwd_edit, c[0]);
            type(pwd, R.id.modify_pwd_new_pwd_one_edit, c[1]);
            type(pwd, R.id.modify_pwd_new_pwd_two_edit, c[2]);
            // The toast is reset before each click, so the assertion reads this click's toast.
            ShadowToast.reset();
            click(pwd, R.id.modify_pwd_save_bt);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
