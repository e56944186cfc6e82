/*
 * Lists teachers fetched for the user id stored in SpUtils. initView binds the list and the add
 * button, then getList posts the id to the teacher-list URL. The callback parses the JSON with
 * Gson into TeacherListData and sets a fresh MyTeacherAdapter over its teacher list.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.MyTeacherAdapter;
import com.apple.app.person.bean.TeacherListData;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeacherActivity extends BaseActivity {

    private HttpHelper httpHelper;
    private ListView listView;
    private Button addBt;

    private List<TeacherListData.TeacherData> list = new ArrayList<TeacherListData.TeacherData>();

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.my_teacher_add_bt:

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        initView();
        initData();
    }

    private void initView() {
        setTitle("我的老师");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        listView = (ListView) findViewById(R.id.my_teacher_list_content);
        addBt = (Button) findViewById(R.id.my_teacher_add_bt);
        addBt.setOnClickListener(listener);
    }

    private void initData() {
        getList();
    }

    private void getList() {
        // The only parameter is the user id read from SpUtils, sent under the key fun_user_id.
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("fun_user_id", SpUtils.getUserId(this));
        httpHelper.post(this, URLUtil.MY_TEACHER_LIST_URL, paraMap, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                TeacherListData teacherListData = gson.fromJson(data, TeacherListData.class);
                list = teacherListData.getTeacher_list();
                // A new adapter is created and set on every response rather than updated in place.
                listView.setAdapter(new MyTeacherAdapter(MyTeacherActivity.this, list));
            }
        });
    }

    /**
     * The back key goes through WindowsUtil.back and is consumed; other keys use the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
