/*
 * Lets the signed-in user replace their phone number. Tapping the send button checks the number,
 * starts a 60-second countdown on that button and requests an SMS code. Tapping save checks the
 * number, the image code drawn on the device and the SMS code, then posts the SMS code for
 * verification, and only after that call succeeds does it post the change. On success the returned
 * token and the new number are stored in preferences and a dialog is shown. The handler, given to
 * the dialog with SUCCESS_CODE, closes the screen with a result, and onDestroy cancels any running
 * countdown.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.CodeUtils;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity {

    private EditText phoneEt;// 手机号
    private EditText codeEt;// 短信验证码
    private EditText imageCodeEt;// 图形验证码
    private ImageView codeImage;// 图形验证码
    private TextView codeBt;// 获取验证码

    private TextView saveBt;// 保存

    /**
     * Message code passed to CommonDialog and matched in handler; both places must use the same
     * value for the screen to close after success.
     */
    private static final int SUCCESS_CODE = 0;

    private HttpHelper httpHelper;
    private CommonDialog commonDialog;// 提交弹窗


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
    }

    private void initView() {
        setTitle("变更手机");
        leftBack(null);

        httpHelper = HttpHelper.getInstance();

        phoneEt = (EditText) findViewById(R.id.modify_phone_edit);
        codeEt = (EditText) findViewById(R.id.modify_phone_code_et);
        imageCodeEt = (EditText) findViewById(R.id.modify_phone_image_code_edit);
        codeImage = (ImageView) findViewById(R.id.modify_phone_image_code);
        codeBt = (TextView) findViewById(R.id.modify_phone_code_bt);

        saveBt = (TextView) findViewById(R.id.modify_phone_save_bt);


        // Draws the first image code. savePhone compares the typed text with CodeUtils.getCode(),
        // and tapping the image draws a new one.
        codeImage.setImageBitmap(CodeUtils.getInstance().createBitmap());
        codeImage.setOnClickListener(listener);
        codeBt.setOnClickListener(listener);
        saveBt.setOnClickListener(listener);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The image code is only
     * compared locally and is never sent, and the comparison ignores case, so typing abc matches
     * ABC.
     */
    private void savePhone() {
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
     * Verifies the SMS code with the server first. modifyPhone is only called from this success
     * callback, so the change request is never sent unless the verification call succeeds.
     */
    private void checkCode(final String phone, final String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("v_code", code);

        httpHelper.post(ModifyPhoneActivity.this, URLUtil.CHECK_V_CODE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                modifyPhone(phone, code);
            }
        });

    }

    /**
     * Sends the user id, the new number and the same SMS code again. The number is saved to
     * preferences only inside the success callback, so local data changes only after the server
     * accepts the change.
     */
    private void modifyPhone(final String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(ModifyPhoneActivity.this));
        map.put("mobile", phone);
        map.put("v_code", code);

        httpHelper.post(ModifyPhoneActivity.this, URLUtil.CHANGE_MOBILE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String tokenStr = json.optString("token");
                    SpUtils.setToken(ModifyPhoneActivity.this, tokenStr);

                    SpUtils.setUserPhone(ModifyPhoneActivity.this, phone);

                    // The dialog receives handler and SUCCESS_CODE; handler dismisses it and
                    // leaves with a result when that code is delivered.
                    commonDialog = new CommonDialog(ModifyPhoneActivity.this, handler, SUCCESS_CODE, "修改成功", 1);
                    commonDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only a valid number starts the timer: 60000 ms in 1000 ms ticks, with the button disabled
     * until onFinish. The timer starts before the request, so the button stays locked for the
     * whole minute whatever the request returns.
     */
    private void getPhoneCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.show(this, "请填写手机号");
        } else if (!Utils.isPhoneNumberValid(phone)) {
            Utils.show(this, "请检查手机号");
        } else {
            // mc keeps the latest timer so that onDestroy can cancel it.
            mc = new MyCount(60000, 1000);
            mc.start();
            codeBt.setEnabled(false);
            getCodeNum(phone);
        }
    }

    private void getCodeNum(final String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);

        httpHelper.post(ModifyPhoneActivity.this, URLUtil.SEND_V_CODE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Utils.show(ModifyPhoneActivity.this, "短信已发送，请查收～");
            }
        });
    }

    /**
     * On SUCCESS_CODE it dismisses the dialog if it is still up and returns through backForResult,
     * unlike the back key, which uses back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SUCCESS_CODE:
                    if (commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }

                    WindowsUtil.backForResult(ModifyPhoneActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private MyCount mc;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mc stays null until a code is requested. Cancelling stops onTick from writing to codeBt
        // after the activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through integer division, e.g. 59400 / 1000 = 59, giving
            // 59s.
            codeBt.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so a new code can be requested.
            codeBt.setText("发送验证");
            codeBt.setEnabled(true);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.modify_phone_image_code:// 获取图形验证码
                    codeImage.setImageBitmap(CodeUtils.getInstance().createBitmap());
                    break;

                case R.id.modify_phone_code_bt:// 获取手机验证码
                    getPhoneCode();
                    break;

                case R.id.modify_phone_save_bt:// 保存
                    savePhone();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaves without a result, in contrast to the success path in handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回按钮
            WindowsUtil.back(ModifyPhoneActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
