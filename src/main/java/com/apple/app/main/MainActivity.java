/*
 * Runs the home screen: a three-page pager of study, class and grades fragments behind three tab
 * buttons, kept in step with a server flag saying whether the user belongs to a class. initView
 * wires the tab clicks and a broadcast receiver and starts getHeadData, whose response stores that
 * flag through SpUtils and swaps the second tab's background. setTab later reads the stored flag
 * to choose between paging and opening another activity. The adapter saves each fragment it
 * creates in a field, which setTab, the receiver and onActivityResult use after a null check. The
 * back key opens a confirm dialog whose reply reaches the handler.
 */
package com.apple.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.main.fragment.ClassFragment;
import com.apple.app.main.fragment.GradesFragment;
import com.apple.app.main.fragment.StudyFragment;
import com.apple.app.person.UserDetailActivity;
import com.apple.app.room.JoinClassActivity;
import com.apple.app.util.AppManager;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;
import com.apple.app.view.MyViewPager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Message code handed to the exit dialog; handleMessage matches the same value to close the
     * activity.
     */
    private static final int BACK_CODE = 0;

    private MyViewPager viewPager;

    private LinearLayout firstLayout, secondLayout, thirdLayout;
    private View firstIv, secondIv, thirdIv;
    private StudyFragment studyFragment;
    private ClassFragment classFragment;
    private GradesFragment gradesFragment;
    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first because initData uses viewPager, which is only assigned there.
        initView();
        initData();
    }

    private HttpHelper httpHelper;

    private void initView() {
        // Assigned before getHeadData at the end of this method, which posts through httpHelper.
        httpHelper = HttpHelper.getInstance();

        viewPager = (MyViewPager) findViewById(R.id.main_content_viewpager);
        firstLayout = (LinearLayout) findViewById(R.id.main_tab_first_layout);
        secondLayout = (LinearLayout) findViewById(R.id.main_tab_second_layout);
        thirdLayout = (LinearLayout) findViewById(R.id.main_tab_third_layout);
        firstIv = findViewById(R.id.main_tab_first_tab);
        secondIv = findViewById(R.id.main_tab_second_tab);
        thirdIv = findViewById(R.id.main_tab_third_tab);
        firstLayout.setOnClickListener(listener);
        secondLayout.setOnClickListener(listener);
        thirdLayout.setOnClickListener(listener);

        // Registered once per onCreate and unregistered in onDestroy; the three actions below are
        // the only ones onReceive handles.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.TO_MAIN_FIRST_CODE);
        filter.addAction(Constant.HAVE_TASK_CODE);
        filter.addAction(Constant.DISMISS_TASK_CODE);
        registerReceiver(receiver, filter);
        getHeadData();
    }

    private void initData() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // With three pages, a limit of 3 keeps every page attached whichever page is current, so
        // getItem normally runs once per page and the fragment fields keep pointing at the
        // fragments on screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_tab_first_layout:
                    setTab(0);
                    break;
                case R.id.main_tab_second_layout:
                    setTab(1);
                    break;
                case R.id.main_tab_third_layout:
                    setTab(2);
                    break;
            }
        }
    };

    /**
     * Each tab change first re-requests the class flag, then resizes the tab icons: the chosen tab
     * gets 60x71 dp and the others 40x47 dp, converted to pixels with the display density.
     */
    private void setTab(int currentItem) {
        // The request is asynchronous, so the isClass checks below read the flag already stored
        // and may not see this call's result yet.
        getHeadData();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pressW = Utils.dip2px(60, dm.density);
        int pressH = Utils.dip2px(71, dm.density);

        int norW = Utils.dip2px(40, dm.density);
        int norH = Utils.dip2px(47, dm.density);

        LinearLayout.LayoutParams pressPara = new LinearLayout.LayoutParams(pressW, pressH);
        LinearLayout.LayoutParams norPara = new LinearLayout.LayoutParams(norW, norH);
        switch (currentItem) {
            case 0:
                firstIv.setLayoutParams(pressPara);
                secondIv.setLayoutParams(norPara);
                thirdIv.setLayoutParams(norPara);
                if (studyFragment != null) {
                    studyFragment.initData();
                }
                viewPager.setCurrentItem(0);
                break;
            case 1:
                // Without a class, tab 1 does not page; it opens JoinClassActivity and leaves the
                // icon sizes and current page unchanged.
                if (SpUtils.isClass(MainActivity.this)) {
                    if (classFragment != null) {
                        classFragment.initData();
                    }
                    viewPager.setCurrentItem(1);
                    firstIv.setLayoutParams(norPara);
                    secondIv.setLayoutParams(pressPara);
                    thirdIv.setLayoutParams(norPara);
                    secondIv.setBackgroundResource(R.mipmap.join_class_one);
                } else {
                    secondIv.setBackgroundResource(R.mipmap.join_class_bg);
                    WindowsUtil.directJump(MainActivity.this, JoinClassActivity.class, false);
                }
                break;
            case 2:
                // Without a class, tab 2 opens UserDetailActivity instead of the grades page.
                if (SpUtils.isClass(MainActivity.this)) {
                    firstIv.setLayoutParams(norPara);
                    secondIv.setLayoutParams(norPara);
                    thirdIv.setLayoutParams(pressPara);
                    if (gradesFragment != null) {
                        gradesFragment.initData();
                    }
                    viewPager.setCurrentItem(2);
                    secondIv.setBackgroundResource(R.mipmap.join_class_one);
                } else {
                    secondIv.setBackgroundResource(R.mipmap.join_class_bg);
                    WindowsUtil.directJump(MainActivity.this, UserDetailActivity.class, false);
                }
                break;
        }
    }


    /**
     * Each getItem call builds a new fragment and overwrites the matching field, so the fields
     * hold the latest instance for each position; getCount of 3 keeps positions within 0-2, so the
     * null default is never returned.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = studyFragment = new StudyFragment();
                    break;
                case 1:
                    fragment = classFragment = new ClassFragment();
                    break;
                case 2:
                    fragment = gradesFragment = new GradesFragment();
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    /**
     * Posts the stored user id and reads user_class from the JSON reply: 0, or a missing key since
     * optInt then yields 0, stores "no class"; any other value, such as 5, stores "in class". A
     * reply that fails to parse is caught, leaving the flag and background unchanged.
     */
    private void getHeadData() {
        int user_id = SpUtils.getUserId(MainActivity.this);

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("user_id", user_id);
        httpHelper.post(MainActivity.this, URLUtil.CAROUSEL_URL, paraMap, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int user_class = json.optInt("user_class");
                    if (user_class == 0) {
                        SpUtils.setClass(MainActivity.this, false);
                        secondIv.setBackgroundResource(R.mipmap.join_class_bg);
                    } else {
                        SpUtils.setClass(MainActivity.this, true);
                        secondIv.setBackgroundResource(R.mipmap.join_class_one);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Results are passed on only to the study fragment; the class and grades fragments never
     * receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (studyFragment != null) {
            studyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed and shows the confirm dialog instead of leaving; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    private void exitDialog() {
        // A new dialog is built on each back press.
        dialog = new CommonDialog(MainActivity.this, handler, BACK_CODE, "确定退出?", 2);
        dialog.show();
    }

    /**
     * Only BACK_CODE is acted on; it closes through AppManager rather than calling finish
     * directly, and other message codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BACK_CODE:
                    AppManager.getAppManager().finishActivity();
                    break;
            }
        }
    };

    Receiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * TO_MAIN_FIRST_CODE returns to the first page, HAVE_TASK_CODE reloads the study fragment and
     * shows its notice, DISMISS_TASK_CODE hides it; the fragment calls are skipped until the study
     * fragment exists.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constant.TO_MAIN_FIRST_CODE)) {
                setTab(0);
                // Resets the second tab to the not-joined image whatever the stored flag says; the
                // reply to the request setTab just started can later set it back.
                secondIv.setBackgroundResource(R.mipmap.join_class_bg);
            } else if (action.equals(Constant.HAVE_TASK_CODE)) {
                if (studyFragment != null) {
                    studyFragment.initData();
                    studyFragment.showMsg();
                }
            } else if (action.equals(Constant.DISMISS_TASK_CODE)) {
                if (studyFragment != null) {
                    studyFragment.disMsg();
                }
            }
        }

    }
}
