/*
 * Takes the title, phone and SMS code passed in by RegistActivity, asks for a password twice and
 * submits it. The title picks the flow. In the forgot-password flow the reset request sends one
 * password, and on success the user is returned to LoginActivity. Otherwise the register request
 * sends both passwords. The returned user is then saved, a JPush alias is set when none has been
 * recorded, and MainActivity opens. In both flows the returned token is stored first.
 */
package com.apple.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.login.bean.UserData;
import com.apple.app.main.MainActivity;
import com.apple.app.util.AppManager;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RegistPwdActivity extends BaseActivity {
    /**
     * These three fields are filled only from the incoming map; when no map arrives they stay null
     * and registData sends nulls for mobile and v_code.
     */
    private String titleName;
    private String phone;
    private String code;
    private EditText pwdFirstEt;
    private EditText pwdSecondEt;
    private RelativeLayout nextLayout;
    private HttpHelper httpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_pwd);
        initView();
        initData();
    }

    private void initView() {
        httpHelper = HttpHelper.getInstance();
        leftBack(null);

        pwdFirstEt = (EditText) findViewById(R.id.regist_pwd_first_id);
        pwdSecondEt = (EditText) findViewById(R.id.regist_pwd_second_id);
        nextLayout = (RelativeLayout) findViewById(R.id.regist_pwd_next_id);
        nextLayout.setOnClickListener(listener);
    }

    private void initData() {
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            titleName = map.get(Constant.TITLE).toString();
            phone = map.get(Constant.PHONE).toString();
            code = map.get(Constant.CODE).toString();
            setTitle(titleName);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.regist_pwd_next_id:
                    checkPwd();
                    break;
            }
        }
    };

    /**
     * Checks run in order: first filled, second filled, both equal, at least six characters.
     * Trimming happens before the length check, so "  abc12 " becomes "abc12", five characters,
     * and is rejected.
     */
    private void checkPwd() {
        final String firstPwd = pwdFirstEt.getText().toString().trim();
        final String secondPwd = pwdSecondEt.getText().toString().trim();
        if (TextUtils.isEmpty(firstPwd)) {
            Utils.show(this, "请输入密码");
        } else if (TextUtils.isEmpty(secondPwd)) {
            Utils.show(this, "请重复输入密码");
        } else if (!firstPwd.equals(secondPwd)) {
            Utils.show(this, "再次输入的密码不一致");
        } else if (firstPwd.length() < 6) {
            Utils.show(this, "密码长度小于6位");
        } else {
            registData(phone, firstPwd, secondPwd);
        }
    }

    /**
     * Both flows send the mobile number and the SMS code checked on the previous screen. The reset
     * flow sends a single password field, while the register flow sends both typed passwords,
     * which checkPwd has already made equal.
     */
    private void registData(final String phone, final String firstPwd, final String secondPwd) {
        String url = "";
        Map<String, Object> map = new HashMap<String, Object>();
        if ("忘记密码".equals(titleName)) {
            url = URLUtil.FORGET_PWD_URL;
            map.put("mobile", phone);
            map.put("v_code", code);
            map.put("password", firstPwd);
        } else {
            url = URLUtil.REGISTER_URL;
            map.put("mobile", phone);
            map.put("v_code", code);
            map.put("password1", firstPwd);
            map.put("password2", secondPwd);
        }

        httpHelper.post(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String token = obj.optString("token");
                    // The token is saved before the flow branches, so both reset and register
                    // store whatever token the reply carries.
                    SpUtils.setToken(RegistPwdActivity.this, token);
                    if ("忘记密码".equals(titleName)) {
                        Intent intent = new Intent(RegistPwdActivity.this, LoginActivity.class);
                        // CLEAR_TOP removes the activities above an existing LoginActivity, and
                        // finishing this one closes the reset screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                        overridePendingTransition(R.anim.windows_return_from_click, R.anim.windows_return_out_click);
                    } else {
                        // Any parse failure, including a reply without the fun_user object, ends
                        // in the catch below and shows the load-failure message without saving the
                        // user.
                        JSONObject jsonObject = obj.optJSONObject("fun_user");
                        int user_id = jsonObject.optInt("fun_user_id");
                        String user_name = jsonObject.optString("user_login");
                        String user_real = jsonObject.optString("user_nicename");
                        int user_sex = jsonObject.optInt("sex");
                        String user_avatar = jsonObject.optString("avatar_url");
                        long user_coin = jsonObject.optLong("user_coin");
                        UserData userData = new UserData();
                        userData.setFun_user_id(user_id);
                        userData.setUser_login(user_name);
                        userData.setUser_nicename(user_real);
                        userData.setSex(user_sex);
                        userData.setAvatar_url(user_avatar);
                        userData.setUser_coin(user_coin);
                        userData.setPhone(phone);
                        SpUtils.setUserDetail(RegistPwdActivity.this, userData);
                        // The alias is the user id as a string, set only while the stored JPush
                        // flag is false; mAliasCallback then records the result.
                        if (!SpUtils.getJPush(RegistPwdActivity.this)) {
                            JPushInterface.setAliasAndTags(RegistPwdActivity.this, user_id+"", null, mAliasCallback);
                        }
                        // The final argument is true here, unlike the false passed by the other
                        // jumps in these screens.
                        WindowsUtil.directJump(RegistPwdActivity.this, MainActivity.class, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.show(RegistPwdActivity.this, "数据加载失败");
                }
            }
        });
    }

    // Records whether the JPush alias was set successfully
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Result 0 resumes push if it was stopped and stores true. Any other result, 6002
        // included, stores false, so a later registration on this device will try to set the alias
        // again.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    if (JPushInterface.isPushStopped(RegistPwdActivity.this)) {
                        JPushInterface.resumePush(RegistPwdActivity.this);
                    }
                    SpUtils.setJPush(RegistPwdActivity.this, true);
                    break;
                case 6002:
                    SpUtils.setJPush(RegistPwdActivity.this, false);
                    break;
                default:
                    SpUtils.setJPush(RegistPwdActivity.this, false);
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here sends navigation through WindowsUtil.back instead of the
        // default activity finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
