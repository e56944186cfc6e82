/*
 * Collects a phone number, a picture captcha and an SMS code, then passes the phone and code to
 * RegistPwdActivity for the password step. The screen runs in one of two modes, chosen by
 * titleName. With no incoming map it is the register screen and shows the agreement link;
 * otherwise it takes its title from the map and hides that link. Tapping get-code validates the
 * phone, starts the MyCount countdown, which disables the button, and requests an SMS. Tapping
 * next validates every field locally, then checkCode asks the server whether the number is
 * registered, and the answer decides, per mode, whether to move on.
 */
package com.apple.app.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.CodeUtils;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.StringFormatUtil;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    /**
     * Starts as the register title and is replaced by the incoming map's title in initData;
     * checkCode compares it with the register title to pick which server answer lets the user
     * continue.
     */
    private String titleName = "注 册";
    private EditText phoneEt;
    private EditText codeEt;
    private ImageView codeIv;
    private EditText imageCodeEt;
    private TextView agreeBt;
    private TextView getCodeBt;
    private RelativeLayout nextLayout;
    private HttpHelper httpHelper;
    /**
     * Holds the running countdown so onDestroy can cancel it; each successful get-code tap
     * replaces it with a new timer.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        initData();
    }

    private void initView() {
        // Sets up the shared back button with a null argument; its handling lives in BaseActivity.
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        phoneEt = (EditText) findViewById(R.id.regist_phone_id);
        codeEt = (EditText) findViewById(R.id.regist_code_id);
        imageCodeEt = (EditText) findViewById(R.id.regist_image_code_id);
        getCodeBt = (TextView) findViewById(R.id.regist_get_code_id);
        codeIv = (ImageView) findViewById(R.id.regist_image_code);
        agreeBt = (TextView) findViewById(R.id.regist_agreement_bt);
        nextLayout = (RelativeLayout) findViewById(R.id.regist_next_id);

        codeIv.setOnClickListener(listener);
        agreeBt.setOnClickListener(listener);
        getCodeBt.setOnClickListener(listener);
        nextLayout.setOnClickListener(listener);

        // Draws the first captcha at startup; nextRegist later compares the typed text against
        // CodeUtils' current code, so the bitmap and the expected code come from the same
        // singleton.
        codeIv.setImageBitmap(CodeUtils.getInstance().createBitmap());
        String wholeStr = "注册即代表您同意《用户服务协议》";
        // Colours only the bracketed agreement title inside the sentence, so the rest of the text
        // keeps its default colour.
        StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "《用户服务协议》", R.color.bule_color_0F5DA2).fillColor();
        agreeBt.setText(spanStr.getResult());
    }

    private void initData() {
        Map<String, Object> map = WindowsUtil.getMap(this);
        // A map present means another screen opened this one with its own title, so the register
        // agreement link is hidden.
        if (map != null) {
            titleName = map.get(Constant.TITLE).toString();
            setTitle(titleName);
            agreeBt.setVisibility(View.GONE);
        } else {
            setTitle("注 册");
            agreeBt.setVisibility(View.VISIBLE);
        }
        Log.d("RegistLog", "title: " + titleName);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.regist_image_code:
                    // Tapping the image draws a new captcha, and the text the user typed must then
                    // match the new code.
                    codeIv.setImageBitmap(CodeUtils.getInstance().createBitmap());
                    break;
                case R.id.regist_agreement_bt:
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(Constant.TITLE, "用户服务协议");
                    map.put("url", "http://agreement.example/service_agreement");
                    WindowsUtil.jumpForMap(RegistActivity.this, WebActivity.class, map, false);
                    break;
                case R.id.regist_get_code_id:
                    getPhoneCode();
                    break;
                case R.id.regist_next_id:
                    nextRegist();
                    break;
            }
        }
    };

    /**
     * Checks run in a fixed order: phone filled, phone valid, captcha filled, captcha matches, SMS
     * code filled. Only the first failure is shown, and the server is called only when all pass.
     */
    private void nextRegist() {
        final String phone = phoneEt.getText().toString().trim();
        final String code = codeEt.getText().toString().trim();
        String imageCode = imageCodeEt.getText().toString().trim();
        String codeNum = CodeUtils.getInstance().getCode();
        if (TextUtils.isEmpty(phone)) {
            Utils.show(this, "请填写手机号");
        } else if (!Utils.isPhoneNumberValid(phone)) {
            Utils.show(this, "请检查手机号");
        } else if (TextUtils.isEmpty(imageCode)) {
            Utils.show(this, "请填写图形验证码");
        } else if (!imageCode.toUpperCase().equals(codeNum.toUpperCase())) {
            Utils.show(this, "图形验证码错误");
        } else if (TextUtils.isEmpty(code)) {
            Utils.show(this, "请填写验证码");
        } else {
            checkCode(phone, code);
        }
    }

    /**
     * Sends the phone and SMS code and reads is_register from the reply. In register mode a 0
     * moves on and any other value reports the number as already registered. In any other mode the
     * rule is reversed. optInt yields 0 when the key is absent, so a reply without it counts as
     * not registered.
     */
    private void checkCode(final String phone, final String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("v_code", code);
        httpHelper.post(this, URLUtil.CHECK_V_CODE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int isReg = obj.optInt("is_register");
                    if ("注 册".equals(titleName)) {
                        if (isReg == 0) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.TITLE, titleName);
                            map.put(Constant.PHONE, phone);
                            map.put(Constant.CODE, code);
                            WindowsUtil.jumpForMap(RegistActivity.this, RegistPwdActivity.class, map, false);
                        } else {
                            Utils.show(RegistActivity.this, "手机号已注册");
                        }
                    } else {
                        if (isReg == 0) {
                            Utils.show(RegistActivity.this, "手机号未注册");
                        } else {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.TITLE, titleName);
                            map.put(Constant.PHONE, phone);
                            map.put(Constant.CODE, code);
                            WindowsUtil.jumpForMap(RegistActivity.this, RegistPwdActivity.class, map, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getPhoneCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.show(this, "请填写手机号");
        } else if (!Utils.isPhoneNumberValid(phone)) {
            Utils.show(this, "请检查手机号");
        } else {
            // The timer starts and the button is disabled before the request is sent, so repeated
            // taps cannot fire several SMS requests during the 60 seconds. Only MyCount.onFinish
            // re-enables it.
            mc = new MyCount(60000, 1000);//倒计时发送验证码
            mc.start();
            getCodeBt.setEnabled(false);

            getCodeNum(phone);

        }
    }

    private void getCodeNum(final String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        // Only a successful reply shows the sent message; the countdown keeps running either way.
        httpHelper.post(this, URLUtil.SEND_V_CODE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String result) {
                Utils.show(RegistActivity.this, "短信已发送，请查收～");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        if (mc != null) {
            mc.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through WindowsUtil.back, and returning true stops the default back
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining milliseconds; for example, 45500 ms left
            // shows "45s".
            getCodeBt.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button label and re-enables it, so a new code can be requested.
            getCodeBt.setText("发送验证");
            getCodeBt.setEnabled(true);
        }
    }
}
