/*
 * Lets a user enter a number from a teacher, looks up matching classes on the server and opens
 * ClassListActivity with the result. Both the title back button and the hardware back key go
 * through backForward, which broadcasts TO_MAIN_FIRST_CODE before leaving.
 */
package com.apple.app.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.bean.ClassListData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入班级
 */
public class JoinClassActivity extends BaseActivity {

    private ImageButton leftBt;
    private HttpHelper httpHelper;
    private EditText numEt;
    private RelativeLayout nextLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class);
        initView();
    }

    private void initView(){
        httpHelper = HttpHelper.getInstance();
        leftBt = (ImageButton) findViewById(R.id.title_back_id);
        numEt = (EditText) findViewById(R.id.join_class_phone_id);
        nextLayout = (RelativeLayout) findViewById(R.id.join_class_next_id);
        leftBt.setOnClickListener(listener);
        nextLayout.setOnClickListener(listener);
    }

    private void joinClass(){
        String numStr = numEt.getText().toString().trim();
        // Empty or whitespace-only input only shows a prompt, and no request is sent.
        if(TextUtils.isEmpty(numStr)){
            Utils.show(this,"请输入老师给的号码加入班级");
        }else{
            Map<String,Object> map = new HashMap<String, Object>();
            // The trimmed input is sent as "conditions" to FIND_TEACHER_URL.
            map.put("conditions",numStr);
            httpHelper.post(this, URLUtil.FIND_TEACHER_URL, map, new HttpHelper.HttpCallBack() {
                @Override
                public void success(String body) {
                    Gson gson = new Gson();
                    ClassListData listDatas = gson.fromJson(body,ClassListData.class);
                    Map<String,Object> map = new HashMap<String, Object>();
                    // The whole parsed ClassListData object is passed under LIST, not its
                    // individual entries.
                    map.put(Constant.LIST,listDatas);
                    WindowsUtil.jumpForMap(JoinClassActivity.this,ClassListActivity.class,map,false);
                }
            });

        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.title_back_id:
                    backForward();
                    break;
                case R.id.join_class_next_id:
                   joinClass();
                    break;
            }
        }
    };

    private void backForward(){
        // Broadcasts the TO_MAIN_FIRST_CODE action before closing, so a receiver registered for it
        // is notified on both exit paths.
        Intent it = new Intent();
        it.setAction(Constant.TO_MAIN_FIRST_CODE);
        sendBroadcast(it);
        WindowsUtil.back(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backForward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
