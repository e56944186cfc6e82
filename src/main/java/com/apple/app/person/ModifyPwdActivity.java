/*
 * Lets the signed-in user change their password. The save button runs local checks on the three
 * fields and, if they pass, posts the old password, the new password and the repeated password
 * with the user id. On success the token from the response replaces the stored one and a dialog is
 * shown. The handler, given to the dialog with SUCCESS_CODE, dismisses it and closes the screen
 * when that code arrives.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {

    private EditText pwdEt;// 原密码
    private EditText fPwdEt;// 新密码
    private EditText tPwdEt;// 再次输入新密码

    private TextView saveBt;// 保存

    private static final int SUCCESS_CODE = 0;

    private HttpHelper httpHelper;
    private CommonDialog commonDialog;// 提交弹窗


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private void initView() {
        setTitle("修改密码");
        leftBack(null);

        httpHelper = HttpHelper.getInstance();

        pwdEt = (EditText) findViewById(R.id.modify_pwd_pwd_edit);
        fPwdEt = (EditText) findViewById(R.id.modify_pwd_new_pwd_one_edit);
        tPwdEt = (EditText) findViewById(R.id.modify_pwd_new_pwd_two_edit);
        saveBt = (TextView) findViewById(R.id.modify_pwd_save_bt);

        saveBt.setOnClickListener(listener);

    }

    /**
     * Checks stop at the first failure with a toast. All inputs are trimmed, so spaces at either
     * end are dropped. Equality is tested before length, so abc in both fields fails on length,
     * while abc against abcd fails as a mismatch.
     */
    private void checkPwd() {
        String pwd = pwdEt.getText().toString().trim();
        final String firstPwd = fPwdEt.getText().toString().trim();
        final String secondPwd = tPwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            Utils.show(this, "请输入密码");
        } else if (TextUtils.isEmpty(firstPwd)) {
            Utils.show(this, "请输入新密码");
        } else if (TextUtils.isEmpty(secondPwd)) {
            Utils.show(this, "请再次输入新密码");
        } else if (!firstPwd.equals(secondPwd)) {
            Utils.show(this, "再次输入的密码不一致");
        } else if (firstPwd.length() < 6) {
            Utils.show(this, "密码长度小于6位");
        } else {
            savePwd(pwd, firstPwd, secondPwd);
        }
    }

    /**
     * secondPwd always equals firstPwd here, since checkPwd calls this only after they match. The
     * request still carries both values.
     */
    private void savePwd(String pwd, String firstPwd, final String secondPwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(ModifyPwdActivity.this));
        map.put("old_password", pwd);
        map.put("new_password", firstPwd);
        map.put("verify_password", secondPwd);

        httpHelper.post(ModifyPwdActivity.this, URLUtil.UPDATE_PWD_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                try {
                    // The new token is stored before the dialog appears. A body that is not valid
                    // JSON makes the JSONObject constructor throw; the exception is only logged,
                    // so no dialog is shown.
                    JSONObject json = new JSONObject(body);
                    String tokenStr = json.optString("token");
                    SpUtils.setToken(ModifyPwdActivity.this, tokenStr);

                    commonDialog = new CommonDialog(ModifyPwdActivity.this, handler, SUCCESS_CODE, "修改成功", 1);
                    commonDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Same value that was handed to CommonDialog in savePwd; it closes the screen
                // through WindowsUtil.back.
                case SUCCESS_CODE:
                    if (commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }

                    WindowsUtil.back(ModifyPwdActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.modify_pwd_save_bt://保存
                    checkPwd();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回按钮
            WindowsUtil.back(ModifyPwdActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
