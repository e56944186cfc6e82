/*
 * Shows the signed-in student's profile and links to the edit, teacher and account screens.
 * onCreate binds views and click handlers first, then posts the stored user id to the student-info
 * endpoint. The JSON reply is parsed with Gson and handed to setData, which stores nickname and
 * avatar through SpUtils and fills the views. Gender, birthday and avatar path are kept in fields
 * so the edit button can pass them to EditMsgActivity. When that screen returns a map whose
 * Constant.ID entry reads "1", the profile is fetched again.
 */
package com.apple.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.bean.StudentInfoData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人详情页面
 */

public class UserDetailActivity extends BaseActivity {
    private ImageView headImage;
    private TextView nameTxt;
    private LinearLayout nameLayout;
    private View sexView;
    private TextView numTxt;
    private Button editBt;
    private TextView schoolTxt;
    private TextView classTxt;
    private TextView teacherBt;
    private TextView safeBt;
    private HttpHelper httpHelper;
    /**
     * Avatar path as read back from SpUtils in setData; it stays empty until the first reply
     * arrives, so tapping edit before then sends an empty path.
     */
    private String imagePath = "";
    /**
     * Gender code from the server: 0 hides the icon, and 1 and 2 each pick one of two icons in
     * setData; it is 0 before data loads.
     */
    private int sex = 0;
    /**
     * Birthday parsed as a long from the server string; it is 0 when that string is empty and
     * before the first load.
     */
    private long birthday = 0;
    /**
     * Request code passed to jumpForMapResult and matched again in onActivityResult to recognise
     * the edit screen's reply.
     */
    private static final int EDIT_MSG_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Views must be bound before initData, because the network callback writes into them
        // through setData.
        initView();
        initData();
    }

    private void initView() {
        setTitle("个人信息");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        headImage = (ImageView) findViewById(R.id.user_detail_head_image);
        nameTxt = (TextView) findViewById(R.id.user_detail_name);
        nameLayout = (LinearLayout) findViewById(R.id.user_detail_name_layout);
        sexView = findViewById(R.id.user_detail_sex);
        numTxt = (TextView) findViewById(R.id.user_detail_num);
        editBt = (Button) findViewById(R.id.user_detail_edit_bt);
        schoolTxt = (TextView) findViewById(R.id.user_detail_school_name);
        classTxt = (TextView) findViewById(R.id.user_detail_class_name);
        teacherBt = (TextView) findViewById(R.id.user_detail_teacher_bt);
        safeBt = (TextView) findViewById(R.id.user_detail_safe_bt);
        editBt.setOnClickListener(listener);
        teacherBt.setOnClickListener(listener);
        safeBt.setOnClickListener(listener);
    }

    /**
     * Routes the three clickable views: the edit case packs the current profile state, and the
     * other two open their screens directly with false as the third argument.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.user_detail_edit_bt:

                    // The Constant keys act as generic slots here: TITLE carries the avatar path,
                    // ID the gender code and CODE the birthday value.
                    Map<String, Object> map = new HashMap<>();
                    map.put(Constant.TITLE, imagePath);
                    map.put(Constant.ID, sex);
                    map.put(Constant.CODE, birthday);
                    WindowsUtil.jumpForMapResult(UserDetailActivity.this, EditMsgActivity.class, map, EDIT_MSG_CODE);
                    break;
                case R.id.user_detail_teacher_bt:
                    WindowsUtil.directJump(UserDetailActivity.this, MyTeacherActivity.class, false);
                    break;
                case R.id.user_detail_safe_bt:
                    WindowsUtil.directJump(UserDetailActivity.this, AccountSafeActivity.class, false);
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        getUserInfo();
    }

    /**
     * Sends the stored user id as fun_user_id; only success is overridden, and its reply string is
     * parsed as StudentInfoData and passed to setData.
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(this));
        httpHelper.post(this, URLUtil.STUDENT_INFO_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                StudentInfoData studentInfoData = gson.fromJson(data, StudentInfoData.class);
                setData(studentInfoData);
            }
        });
    }

    private void setData(StudentInfoData studentInfoData) {
        // The nickname is written to SpUtils and the shown name is read back from it, so the label
        // reflects the stored value rather than the reply field directly.
        String nickName = studentInfoData.getStudent_info().getNicename();
        SpUtils.setUserName(this, nickName);
        String name = SpUtils.getUserName(this);
        String birthday_str = studentInfoData.getStudent_info().getBirthday();
        // An empty birthday string maps to 0; a non-empty one is parsed as a decimal long.
        if (TextUtils.isEmpty(birthday_str)) {
            birthday = 0;
        } else {
            birthday = Long.parseLong(birthday_str);
        }
        sex = studentInfoData.getStudent_info().getGender();
        if (TextUtils.isEmpty(name)) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameTxt.setText(name);
            nameLayout.setVisibility(View.VISIBLE);
        }
        // Codes other than 0, 1 and 2 leave the icon's visibility and background as they were.
        if (sex == 0) {
            sexView.setVisibility(View.GONE);
        } else if (sex == 1) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setBackgroundResource(R.mipmap.boy);
        } else if (sex == 2) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setBackgroundResource(R.mipmap.gril);
        }
        String avatar = studentInfoData.getStudent_info().getAvatar();
        // Same store-then-read pattern as the name; imagePath is what the edit button later sends,
        // and an empty path falls back to the default head image.
        SpUtils.setUserImage(this, avatar);
        imagePath = SpUtils.getUserImage(UserDetailActivity.this);
        if (TextUtils.isEmpty(imagePath)) {
            headImage.setImageResource(R.mipmap.user_head_image);
        } else {
            ImageUtil.displayHead(UserDetailActivity.this, imagePath, headImage, R.mipmap.user_head_image);
        }

        // An empty student number hides the line; otherwise a code such as "1024" shows as the
        // prefix label followed by 1024.
        String code = studentInfoData.getStudent_info().getUser_code();
        if (TextUtils.isEmpty(code)) {
            numTxt.setVisibility(View.GONE);
        } else {
            numTxt.setText("学号：" + code);
            numTxt.setVisibility(View.VISIBLE);
        }

        // School and class text are always set, blank when absent, so text from an earlier load is
        // replaced.
        String schoolName = studentInfoData.getStudent_info().getSchool_name();
        if (TextUtils.isEmpty(schoolName)) {
            schoolName = "";
        }
        schoolTxt.setText(schoolName);
        String className = studentInfoData.getStudent_info().getClass_name();
        if (TextUtils.isEmpty(className)) {
            className = "";
        }
        classTxt.setText(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_MSG_CODE:
                if (data != null) {
                    Map<String, Object> map = (Map<String, Object>) data.getExtras().getSerializable("map");
                    String num = map.get(Constant.ID).toString();
                    if ("1".equals(num)) {
                        getUserInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            flag = true;
        }else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
