/*
 * Lets the user edit a profile (head photo, nickname, sex and birthday) and upload it. initData
 * fills the form from the map passed in by the launching screen through WindowsUtil and from the
 * saved user name. Clicks update the shared fields sexType, birth_day and imagePath, and submit
 * sends them with the user id as an upload. On success a CommonDialog reports back to the handler,
 * which returns a result map with ID "1"; the back key returns ID "0" instead. GalleryFinal is
 * configured in initView before any photo request can run.
 */
package com.apple.app.person;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.GlideImageLoader;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;
import com.apple.app.view.time.TimePopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//编辑个人信息
public class EditMsgActivity extends BaseActivity {
    /**
     * Request code passed to GalleryFinal.openGallerySingle; the success callback does not check
     * it.
     */
    private static final int PHOTO_CODE = 1;
    /**
     * Must match the case in onRequestPermissionsResult that opens the gallery once the camera
     * permission is granted.
     */
    private static final int PHOTO_PERMISSION_CODE = 2;
    /**
     * Handed to CommonDialog together with handler; handleMessage reacts only to this what value.
     */
    private static final int SUBMIT_SUCCESS_CODE = 10;
    private ImageView headImage;
    /**
     * Local path of the newly picked photo; empty means no new photo, so checkData adds no media
     * part.
     */
    private String imagePath = "";
    private View addView;
    private View girlView, boyView;
    private EditText nameEt;
    private HttpHelper httpHelper;
    private CommonDialog commonDialog;
    /**
     * 0 means no sex chosen and leaves both marks unselected; 1 marks the boy row and 2 the girl
     * row, and the same value is sent as gender.
     */
    private int sexType = 0;
    /**
     * Birthday in seconds since the epoch, as set by the picker; 0 means unset and shows an empty
     * field.
     */
    private long birth_day = 0;
    private Button submitBt;
    /**
     * Non-null while a picker is open; showTimeSelect builds a new one only when this is null.
     */
    private TimePopupWindow pwTime;
    private TextView dayBt;
    private RelativeLayout addLayout;
    private LinearLayout girlBt, boyBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_msg);
        initView();
        initData();
    }

    /**
     * Binds the views and one shared click listener, then configures GalleryFinal globally with
     * camera, crop and preview enabled and Glide loading. This must run before callPhoto, which
     * only opens the already configured gallery.
     */
    private void initView() {
        setTitle("设置");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        headImage = (ImageView)findViewById(R.id.edit_msg_head_image);
        addLayout = (RelativeLayout)findViewById(R.id.edit_msg_head_add_layout);
        addView = findViewById(R.id.edit_msg_head_add);
        girlView = findViewById(R.id.edit_msg_gril_view);
        boyView = findViewById(R.id.edit_msg_boy_view);
        girlBt = (LinearLayout)findViewById(R.id.edit_msg_girl_layout);
        boyBt = (LinearLayout)findViewById(R.id.edit_msg_boy_layout);
        nameEt = (EditText)findViewById(R.id.edit_msg_name_et);
        dayBt = (TextView)findViewById(R.id.edit_msg_birthday_txt);
        submitBt = (Button)findViewById(R.id.edit_msg_submit_bt);
        addLayout.setOnClickListener(listener);
        girlBt.setOnClickListener(listener);
        boyBt.setOnClickListener(listener);
        dayBt.setOnClickListener(listener);
        submitBt.setOnClickListener(listener);
        ThemeConfig themeConfig = new ThemeConfig.Builder()
                .build();
        ImageLoader imageLoader = new GlideImageLoader();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnablePreview(true)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Fills the form from the map handed over by the launching screen: TITLE holds the head image
     * URL, ID the sex type and CODE the birthday, each read through toString and parsed. An empty
     * image URL falls back to the default head drawable. When no map was passed, the form keeps
     * its empty state.
     */
    private void initData() {
        Map<String,Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            String image = map.get(Constant.TITLE).toString();
            sexType = Integer.parseInt(map.get(Constant.ID).toString());
            birth_day = Long.parseLong(map.get(Constant.CODE).toString());
            if (TextUtils.isEmpty(image)) {
                headImage.setImageResource(R.mipmap.user_head_image);
            } else {
                ImageUtil.displayHead(this, image, headImage, R.mipmap.user_head_image);
            }
            // Mirrors the listener's marking so that sexType and the marks agree; a value other
            // than 0, 1 or 2 leaves the layout's default backgrounds.
            if (sexType == 0) {
                girlView.setBackgroundResource(R.mipmap.select_normal);
                boyView.setBackgroundResource(R.mipmap.select_normal);
            } else if (sexType == 1) {
                girlView.setBackgroundResource(R.mipmap.select_normal);
                boyView.setBackgroundResource(R.mipmap.select_press);
            } else if (sexType == 2) {
                girlView.setBackgroundResource(R.mipmap.select_press);
                boyView.setBackgroundResource(R.mipmap.select_normal);
            }
            if (birth_day == 0) {
                dayBt.setText("");
            } else {
                dayBt.setText(Utils.formatTime(birth_day,"yyyy-MM-dd"));
            }
            // The name comes from shared preferences, not from the passed map.
            String name = SpUtils.getUserName(this);
            if (TextUtils.isEmpty(name)) {
                nameEt.setText("");
            } else {
                nameEt.setText(name);
            }
        }
    }

    /**
     * One listener serves all five clickable views and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_msg_head_add_layout ://照相
                    photoGraph();
                    break;
                case R.id.edit_msg_girl_layout ://女
                    // Updates the value sent on submit and flips the two marks so only one looks
                    // selected.
                    sexType = 2;
                    girlView.setBackgroundResource(R.mipmap.select_press);
                    boyView.setBackgroundResource(R.mipmap.select_normal);
                    break;
                case R.id.edit_msg_boy_layout ://男
                    sexType = 1;
                    girlView.setBackgroundResource(R.mipmap.select_normal);
                    boyView.setBackgroundResource(R.mipmap.select_press);
                    break;
                case R.id.edit_msg_birthday_txt ://生日选择
                    showTimeSelect();
                    break;
                case R.id.edit_msg_submit_bt ://提交
                    checkData();
                    break;
            }
        }
    };

    /**
     * Shows a year-month-day picker opened at today, with cyclic wheels limited to 1900 through
     * the current year. Tapping again while a picker is open does nothing.
     */
    private void showTimeSelect() {
        if (pwTime == null) {
            pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            SimpleDateFormat yearS = new SimpleDateFormat("yyyy");
            // Reads the current year from the device clock in four-digit form, so a clock in year
            // N gives a range of 1900 to N.
            int curr = Integer.parseInt(yearS.format(new Date()));
            pwTime.setRange(1900, curr);
            pwTime.setCyclic(true);
            pwTime.showAtLocation(dayBt, Gravity.BOTTOM, 0, 0, new Date());
            pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Cleared on selection so the next tap builds a fresh picker.
                    pwTime = null;
                    if (date != null) {
                        // Stores whole seconds, not milliseconds: a Date 1500 ms after the epoch
                        // stores 1, and the remainder is dropped.
                        birth_day = date.getTime() / 1000;
                        dayBt.setText(getTime(date));
                    }
                }
            });
        }
    }

    /**
     * Formats a date as year-month-day in the device's default zone, creating a new formatter on
     * each call so no formatter is shared.
     */
    public static String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Builds the upload parameters straight from the current form state; when nothing was chosen,
     * gender 0 and birthday 0 are sent as they are.
     */
    private void checkData() {
        String name = nameEt.getText().toString();
        Map<String,Object> map = new HashMap<>();
        map.put("fun_user_id",SpUtils.getUserId(this));
        map.put("nicename", name);
        map.put("gender", sexType);
        map.put("birthday", birth_day);
        // Adds the photo file only when a new one was picked; otherwise the request carries no
        // media part.
        if (!TextUtils.isEmpty(imagePath)) {
            map.put("media", new File(imagePath));
        }
        httpHelper.upLoadFile(this, URLUtil.EDIT_STUDENT_INFO_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                // Kept in a field so dismissDialog can close it from the handler.
                commonDialog = new CommonDialog(EditMsgActivity.this, handler, SUBMIT_SUCCESS_CODE, "修改成功", 1);
                commonDialog.show();
            }
        });
    }

    /**
     * Handles the dialog's message on the main thread: it closes the dialog and returns a result
     * map with ID "1", so the caller can tell a saved edit from the back key's "0".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMIT_SUCCESS_CODE :
                    dismissDialog();
                    Map<String,Object> map = new HashMap<>();
                    map.put(Constant.ID, "1");
                    WindowsUtil.backForMapResult(EditMsgActivity.this, map);
                    break;
            }
        }
    };

    /**
     * On Android 6.0 and later only the camera permission is checked; if it is missing, four
     * permissions are requested and onRequestPermissionsResult continues under
     * PHOTO_PERMISSION_CODE. Earlier versions grant permissions at install time, so the gallery
     * opens directly.
     */
    public void photoGraph() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if(permission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                        ,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_PERMISSION_CODE);
            } else {
                callPhoto();
            }
        } else {
            callPhoto();
        }
    }

    /**
     * Opens the single-pick gallery only when Utils.DetectionSDCardExists reports storage;
     * otherwise nothing happens.
     */
    private void callPhoto() {
        if (Utils.DetectionSDCardExists(this)) {
            GalleryFinal.openGallerySingle(PHOTO_CODE, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    imagePath = resultList.get(0).getPhotoPath();
                    ImageUtil.displayHead(EditMsgActivity.this,"file://" + imagePath,headImage,R.mipmap.user_head_image);
                    addView.setVisibility(View.GONE);
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // Failure drops any earlier pick, so a later submit sends no photo, and it
                    // shows the add icon again.
                    imagePath = "";
                    addView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only the first grant result decides whether the gallery opens; that is the camera
     * permission, which is listed first in the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PHOTO_PERMISSION_CODE :
                // an interrupted permission request delivers no results
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    callPhoto();
                } else {
                    Utils.show(this, "获取权限失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Called from the handler after the success callback in checkData has created the dialog.
     */
    private void dismissDialog() {
        if (commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * The back key returns ID "0" through WindowsUtil instead of the default handling and consumes
     * the event; other keys fall through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Map<String,Object> map = new HashMap<>();
            map.put(Constant.ID, "0");
            WindowsUtil.backForMapResult(this, map);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
