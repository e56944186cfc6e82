/*
 * Shows teacher rewards: a title with the coin count from the reply and a list of reward records.
 * On creation the views are bound and a GET to the bonuses URL is started. The callback parses the
 * JSON with Gson, writes the count into the title, swaps in the record list and calls
 * refreshAdapter. refreshAdapter creates the adapter on the first reply and updates it on later
 * ones.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.TeacherAwardAdapter;
import com.apple.app.person.bean.TeacherAwardDatas;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TeacherAwardActivity extends BaseActivity {

    private HttpHelper httpHelper;
    private TextView titleTxt;
    private ListView listView;

    /**
     * Each reply's record list replaces this field before refreshAdapter runs, so the adapter
     * receives the latest records.
     */
    private List<TeacherAwardDatas.TeacherAwardData.TeacherAwardListData> list = new ArrayList<TeacherAwardDatas.TeacherAwardData.TeacherAwardListData>();
    private TeacherAwardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_award);
        initView();
        initData();
    }

    private void initView() {
        httpHelper = HttpHelper.getInstance();
        setTitle("老师奖励");
        leftBack(null);
        titleTxt = (TextView) findViewById(R.id.teacher_award_title);
        listView = (ListView) findViewById(R.id.teacher_award_list);
    }

    private void initData() {
        getList();
    }

    /**
     * 获取老师奖励列表
     */
    private void getList() {
        httpHelper.get(this, URLUtil.BONUSES_URL, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                TeacherAwardDatas awardData = gson.fromJson(data, TeacherAwardDatas.class);
                titleTxt.setText("本学期获得" + awardData.getData().getCoin_count() + "个学币");
                list = awardData.getData().getRecord_list();
                refreshAdapter();
            }
        });
    }

    /**
     * 刷新列表适配器
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new TeacherAwardAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(list);
        }
    }

    /**
     * The back key goes through WindowsUtil.back and is reported as handled; other keys use the
     * default handling.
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
