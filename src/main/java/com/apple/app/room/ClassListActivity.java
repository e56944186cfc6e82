/*
 * Lists classes passed in by the caller and files a request to join the one the user picks. A tap
 * stores the class id and shows a confirmation dialog built with the shared handler. The handler
 * then calls joinClass, and on success a second dialog is shown; once it is confirmed, the handler
 * broadcasts an action and jumps to the main screen. class_id and commonDialog are fields shared
 * across these steps, so a tap must come before joinClass runs.
 */
package com.apple.app.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.room.adapter.ClassListAdapter;
import com.apple.app.room.bean.ClassListData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassListActivity extends BaseActivity {
    private ListView listView;
    private CommonDialog commonDialog;
    private List<ClassListData.ClassData> list = new ArrayList<ClassListData.ClassData>();
    private HttpHelper httpHelper;
    /**
     * teacher_id comes from the passed data at start; class_id is set on each tap and read later
     * by joinClass.
     */
    private String teacher_id,class_id;
    /**
     * Message codes handed to CommonDialog and matched in handleMessage to choose what happens
     * next.
     */
    private static final int JOIN_CLASS_CODE = 0;
    private static final int SUBMIT_CLASS_CODE = 1;
    // Receives the confirmation results of the dialogs shown by this screen
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses whichever dialog commonDialog currently points to; the field is reassigned
            // each time a new dialog is created.
            if(commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what){
                case JOIN_CLASS_CODE:
                    joinClass();
                    break;
                case SUBMIT_CLASS_CODE:
                    Intent it = new Intent();
                    it.setAction(Constant.TO_MAIN_FIRST_CODE);
                    sendBroadcast(it);
                    WindowsUtil.directJump(ClassListActivity.this,MainActivity.class,true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        listView = (ListView)findViewById(R.id.class_list_list_content);
    }

    private void initData(){
        Map<String,Object> map = WindowsUtil.getMap(this);
        if(map!=null) {
            // The passed LIST entry is cast to ClassListData, so the caller must put that type
            // under this key; teacher_id and the class list both come from it.
            ClassListData classListData = (ClassListData) map.get(Constant.LIST);
            teacher_id = classListData.getTeacher_id();
            list = classListData.getClass_list();
            listView.setAdapter(new ClassListAdapter(this, list));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = list.get(position).getClass_name();
                    // Stored in the field rather than passed to the dialog, because the handler
                    // later calls joinClass with no arguments.
                    class_id = list.get(position).getClass_id();
                    commonDialog = new CommonDialog(ClassListActivity.this, handler, JOIN_CLASS_CODE, "是否加入" + name, 2);
                    commonDialog.show();
                }
            });
        }
    }

    private void joinClass(){
        // The request carries the stored user id, the class tapped last and the teacher taken from
        // the passed data.
        int userID = SpUtils.getUserId(this);
        Map<String, Object> params = new HashMap<>();
        params.put("fun_user_id", userID);
        params.put("class_id", class_id);
        params.put("teacher_id", teacher_id);
        httpHelper.post(this, URLUtil.APPLY_JOIN_CLASS_URL, params, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                // Replaces commonDialog, so the handler's dismiss check and the SUBMIT_CLASS_CODE
                // branch act on this second dialog.
                commonDialog = new CommonDialog(ClassListActivity.this, handler, SUBMIT_CLASS_CODE, "申请已提交，请等待教师审核", 1);
                commonDialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through WindowsUtil.back; other keys use the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                WindowsUtil.back(this);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
