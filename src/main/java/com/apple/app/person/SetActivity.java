/*
 * Settings screen that sends rows to other screens, shows and clears the cache size, stores a
 * Wi-Fi preference, checks for a newer version and logs out. All clicks go through one shared
 * listener. The clear and exit rows open a CommonDialog that is given handler and a request code,
 * and handleMessage carries out the action for EXIT_CODE, CLEAR_CODE or WARN_UPDATE_CODE. The
 * update row first posts to the latest-version URL. Only after that reply is parsed into
 * netVersion does checkUpdate compare it with the installed versionName, both encoded by
 * versionNumber. commonDialog is shared by the three dialogs and holds whichever one was opened
 * last.
 */
package com.apple.app.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.login.WelcomeActivity;
import com.apple.app.util.AppManager;
import com.apple.app.util.DataCleanManager;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetActivity extends BaseActivity {

    private RelativeLayout feedBackBt, userBt, wifiBt, clearBt, quesBt, upDataBt, aboutBt;
    private ToggleButton switchBt;

    private TextView dataTxt;
    private Button exitBt;
    private CommonDialog commonDialog;
    private HttpHelper httpHelper;

    /**
     * Request codes passed into CommonDialog and matched against msg.what in handler.
     */
    private static final int EXIT_CODE = 0;
    private static final int CLEAR_CODE = 1;
    private static final int WARN_UPDATE_CODE = 4;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.set_user_detail_bt:
                    WindowsUtil.directJump(SetActivity.this, UserDetailActivity.class, false);
                    break;
                case R.id.set_user_back_bt:
                    WindowsUtil.directJump(SetActivity.this, FeedBackActivity.class, false);
                    break;
                case R.id.set_clear_data_bt:
                    // Nothing is cleared here; the clearing runs in handler under CLEAR_CODE,
                    // which is the code this dialog is given.
                    commonDialog = new CommonDialog(SetActivity.this, handler, CLEAR_CODE, "是否清除缓存", 2);
                    commonDialog.show();
                    break;
                case R.id.set_user_problem_bt:
                    WindowsUtil.directJump(SetActivity.this, CommonProblemActivity.class, false);
                    break;
                case R.id.set_user_updata_bt:
                    getNetCode();// 版本号返回后再比较
                    break;
                case R.id.set_user_about_bt:
                    WindowsUtil.directJump(SetActivity.this, AboutActivity.class, false);
                    break;
                case R.id.set_exit_bt:
                    commonDialog = new CommonDialog(SetActivity.this, handler, EXIT_CODE, "是否退出登录", 2);
                    commonDialog.show();
                    break;
            }
        }
    };

    /**
     * The latest version from the server, encoded by versionNumber. It stays 0 until a reply with
     * a non-empty version_no arrives, and it is reset to 0 when parsing fails.
     */
    private int netVersion = 0;
    /**
     * Runs the confirmed actions. EXIT_CODE logs out. CLEAR_CODE closes the dialog, clears the
     * caches and resets the shown size to 0M. WARN_UPDATE_CODE opens a fixed web address with
     * ACTION_VIEW.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT_CODE:
                    exit();
                    break;
                case CLEAR_CODE:
                    dismissDialog();
                    DataCleanManager.clearAllCache(SetActivity.this);
                    dataTxt.setText("0M");
                    break;
                case WARN_UPDATE_CODE:
                    String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.apple.app";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initData();
    }

    private void initView() {
        setTitle("设置");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();

        userBt = (RelativeLayout) findViewById(R.id.set_user_detail_bt);
        feedBackBt = (RelativeLayout) findViewById(R.id.set_user_back_bt);
        wifiBt = (RelativeLayout) findViewById(R.id.set_user_wifi_bt);
        switchBt = (ToggleButton) findViewById(R.id.set_wifi_switch_bt);
        clearBt = (RelativeLayout) findViewById(R.id.set_clear_data_bt);
        dataTxt = (TextView) findViewById(R.id.set_clear_data_num);
        quesBt = (RelativeLayout) findViewById(R.id.set_user_problem_bt);
        upDataBt = (RelativeLayout) findViewById(R.id.set_user_updata_bt);
        aboutBt = (RelativeLayout) findViewById(R.id.set_user_about_bt);
        exitBt = (Button) findViewById(R.id.set_exit_bt);

        userBt.setOnClickListener(listener);
        feedBackBt.setOnClickListener(listener);
        wifiBt.setOnClickListener(listener);
        clearBt.setOnClickListener(listener);
        quesBt.setOnClickListener(listener);
        upDataBt.setOnClickListener(listener);
        aboutBt.setOnClickListener(listener);
        exitBt.setOnClickListener(listener);
    }

    private void initData() {
        try {
            // The size text comes from DataCleanManager; a failure is only logged and leaves the
            // layout's default text.
            String size = DataCleanManager.getTotalCacheSize(this);
            dataTxt.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toggle is set from the stored preference before its listener is attached, so this
        // first setChecked does not write the preference back.
        if (SpUtils.getWiFi(this)) {
            switchBt.setChecked(true);
        } else {
            switchBt.setChecked(false);
        }
        switchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change writes the new state straight to SpUtils.
                if (b) {
                    SpUtils.setWiFi(SetActivity.this, true);
                } else {
                    SpUtils.setWiFi(SetActivity.this, false);
                }
            }
        });
    }

    private void checkUpdate() {
        // Compares the encoded versions. For example, installed 1.2.3 (1002003) against server
        // 1.3.0 (1003000) opens the update dialog. An equal or lower server value, including 0,
        // shows the up-to-date toast.
        if (versionNumber(getCurrentVersion()) < netVersion) {
            commonDialog = new CommonDialog(this, handler, WARN_UPDATE_CODE, "是否更新版本？", 2);
            commonDialog.show();
        } else {
            Toast.makeText(this, "您现在是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void getNetCode() {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("os", "Android");
        httpHelper.post(this, URLUtil.LATEST_VERSION_URL, paraMap, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                try {
                    String str = "";
                    // A missing version object makes optJSONObject return null, so the next call
                    // throws and the catch shows the failure toast. An empty version_no leaves
                    // netVersion unchanged.
                    JSONObject jsonObject = new JSONObject(data).optJSONObject("version");
                    str = jsonObject.optString("version_no");
                    if (!TextUtils.isEmpty(str)) {
                        netVersion = versionNumber(str);
                    }
                } catch (Exception e) {
                    netVersion = 0;
                    Toast.makeText(SetActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison runs here, after the reply is parsed, because netVersion is only
                // set inside this asynchronous callback.
                checkUpdate();
            }
        });
    }

    //按位比较：主版本.次版本.修订号，空串为 0
    private static int versionNumber(String versionName) {
        // Each dot-separated part is weighted by 1000 to the power (2 minus its index). For
        // example, "1.2.3" gives 1*1000000 + 2*1000 + 3 = 1002003. A fourth part gets weight 1000
        // to the power -1, which the int cast turns into 0. A non-numeric part throws
        // NumberFormatException.
        int version = 0;
        if (!TextUtils.isEmpty(versionName)) {
            String[] str = versionName.split("\\.");
            for (int i = 0; i < str.length; i++) {
                version += Integer.parseInt(str[i]) * (int) Math.pow(1000, 2 - i);
            }
        }
        return version;
    }

    /**
     * Returns the installed versionName, or an empty string when the lookup fails, which
     * versionNumber encodes as 0.
     */
    private String getCurrentVersion() {
        String str = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            str = info.versionName;
        }catch (Exception ignored) {
        }
        return str;
    }

    /**
     * Logout sequence: it closes the dialog, clears stored preferences and marks push as off,
     * wipes the caches, stops JPush, finishes every activity tracked by AppManager, and opens
     * WelcomeActivity in a new task.
     */
    private void exit() {
        dismissDialog();
        SpUtils.clearData(this);
        SpUtils.setJPush(this, false);
        DataCleanManager.clearAllCache(this);
        JPushInterface.stopPush(this);
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Expects commonDialog to be set; the clear and exit paths assign it before showing the dialog
     * that carries their code.
     */
    private void dismissDialog() {
        if (commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * The back key is consumed and sent through WindowsUtil.back; other keys use the default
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
