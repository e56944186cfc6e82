/*
 * Collects a suggestion and a contact phone number, checks them, and posts them with the user id
 * and a fixed title. Validation runs on click, and the first failing check shows a toast and
 * stops. On success a CommonDialog is shown with the handler and SUCCESS_CODE, and the handler
 * closes it and leaves the screen; the back key also leaves.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

//意见反馈
public class FeedBackActivity extends BaseActivity {
    /**
     * The what value the success dialog sends back to handler.
     */
    private static final int SUCCESS_CODE = 0;
    private EditText contentEt,phoneEt;
    private HttpHelper httpHelper;
    private Button submitBt;
    private CommonDialog commonDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    private void initView() {
        setTitle("用户反馈");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        contentEt = (EditText)findViewById(R.id.feed_back_edit);
        phoneEt = (EditText)findViewById(R.id.feed_back_phone);
        submitBt = (Button)findViewById(R.id.feed_back_bt);
        submitBt.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feed_back_bt :
                    checkData();
                    break;
            }
        }
    };

    /**
     * Sends the values checkData has already validated; the title is always the same literal.
     */
    private void sendFeedBack(String phone,String content) {
        Map<String,Object> map = new HashMap<>();
        map.put("fun_user_id",SpUtils.getUserId(this));
        map.put("title","意见反馈");
        map.put("content", content);
        map.put("mobile", phone);
        httpHelper.postPd(this, URLUtil.FEEDBACK_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                commonDialog = new CommonDialog(FeedBackActivity.this, handler, SUCCESS_CODE, "意见提交成功", 1);
                commonDialog.show();
            }
        });
    }

    /**
     * Checks in order that the content is present, that it is at most 255 characters (length
     * counts UTF-16 units, so 256 is rejected), that a phone is present, and that it passes
     * Utils.isPhoneNumberValid. sendFeedBack runs only when all four pass.
     */
    private void checkData() {
        String content = contentEt.getText().toString();
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Utils.show(this, "请输入您的建议");
            return;
        }
        if (content.length() > 255) {
            Utils.show(this, "字数过长");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Utils.show(this,"请输入您的联系方式");
            return;
        }
        if (!Utils.isPhoneNumberValid(phone)) {
            Utils.show(this, "请检查手机号");
            return;
        }
        sendFeedBack(phone, content);
    }

    /**
     * Runs after the success dialog reports back; it closes the dialog if it is still showing,
     * then leaves.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS_CODE :
                    if (commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }
                    WindowsUtil.back(FeedBackActivity.this);
                    break;
            }
        }
    };

    /**
     * The back key leaves through WindowsUtil.back and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
