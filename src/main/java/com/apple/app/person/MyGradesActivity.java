/*
 * Shows a grade report: a list of per-homework results under a header that names a grade band from
 * the average score. On creation the views are bound, a header row is inflated and attached to the
 * list, and a GET to the grade-report URL is started. Its callback parses the JSON with Gson,
 * fills the header texts and hands the parsed list to refreshAdapter. refreshAdapter switches
 * between the content and empty layouts, creates or updates the adapter, and installs the row
 * click handler that opens TaskDetailActivity for the chosen homework. The two tab images only
 * swap their pressed marker.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.MyGradeDetailAdapter;
import com.apple.app.person.bean.GradeDatas;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGradesActivity extends BaseActivity {

    private HttpHelper httpHelper;
    private ListView listView;
    private TextView stateTxt, numTxt;
    private ImageView taskBt, testBt;
    private RelativeLayout contentLayout, emptyLayout;

    /**
     * Holds the rows shown in the list. Each response replaces it as a whole, and the row click
     * handler reads this field at click time, so clicks index into the latest data.
     */
    private List<GradeDatas.GradeData.GradeDetailData> list = new ArrayList<GradeDatas.GradeData.GradeDetailData>();
    private MyGradeDetailAdapter adapter;

    /**
     * Marks the tapped tab image with the pressed drawable and clears the other one by passing
     * resource 0; no data is reloaded here.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.my_grades_task_bt:
                    taskBt.setImageResource(R.mipmap.press_black);
                    testBt.setImageResource(0);
                    break;
                case R.id.my_grades_test_bt:
                    taskBt.setImageResource(0);
                    testBt.setImageResource(R.mipmap.press_black);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        initView();
        initData();
    }

    private void initView() {
        leftBack(null);
        setTitle("成绩单");
        httpHelper = HttpHelper.getInstance();
        taskBt = (ImageView) findViewById(R.id.my_grades_task_bt);
        testBt = (ImageView) findViewById(R.id.my_grades_test_bt);

        // The header row is inflated without a parent so it can be handed to addHeaderView.
        // stateTxt and numTxt are looked up inside this row, not in the activity layout.
        View v = LayoutInflater.from(this).inflate(R.layout.item_my_grades_layout, null);
        contentLayout = (RelativeLayout) findViewById(R.id.my_grades_list_content);
        emptyLayout = (RelativeLayout) findViewById(R.id.my_grades_list_empty);
        stateTxt = (TextView) v.findViewById(R.id.item_my_grades_state);
        numTxt = (TextView) v.findViewById(R.id.item_my_grades_state_num);
        listView = (ListView) findViewById(R.id.item_my_grades_list);

        taskBt.setOnClickListener(listener);
        testBt.setOnClickListener(listener);
        // The header is added before any adapter is set, which older ListView versions require. It
        // also shifts every item position by one, which the click listener accounts for.
        listView.addHeaderView(v);
    }

    private void initData() {
        getListData();
    }

    /**
     * 获取作业列表信息
     */
    private void getListData() {
        httpHelper.get(this, URLUtil.GRADE_REPORT_URL, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                GradeDatas myGradeData = gson.fromJson(data, GradeDatas.class);
                // list is replaced by the server's report list, which refreshAdapter then shows.
                list = myGradeData.getData().getReport_list();
                // The band is picked from the integer average. For example, 85 fails the first
                // test and matches 80 to 89. A value above 100 matches no branch and leaves the
                // label empty.
                int score = myGradeData.getData().getScore_avg();
                String state = "";
                if (score >= 90 && score <= 100) {
                    state = "优秀";
                } else if (score >= 80 && score <= 89) {
                    state = "良好";
                } else if (score >= 60 && score <= 79) {
                    state = "及格";
                } else if (score < 60) {
                    state = "不及格";
                }
                stateTxt.setText(state);
                numTxt.setText("作业平均成绩" + score + "分以上");
                refreshAdapter();
            }
        });
    }

    /**
     * 刷新列表适配器
     */
    @SuppressWarnings("ConstantConditions")
    private void refreshAdapter() {
        // An empty report hides the content area and shows the empty layout. The adapter is still
        // created or updated, so the list stays bound.
        if (list.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is built on the first response; later responses pass the new list through
        // upDataList instead of setting a new adapter.
        if (adapter == null) {
            adapter = new MyGradeDetailAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(list);
        }

        // Registered again on every refresh, replacing the earlier listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i < 1) {
                    return;
                }
                // Position i counts the header, so i = 1 maps to list index 0.
                GradeDatas.GradeData.GradeDetailData data = list.get(i - 1);
                String homework_id = data.getHomework_id();
                Map<String, Object> map = new HashMap<String, Object>();
                // The homework id travels under Constant.ID, which TaskDetailActivity reads back
                // through WindowsUtil.getMap. GRADES_TYPE is a shared static set to 1 before the
                // jump.
                map.put(Constant.ID, homework_id);
                Constant.GRADES_TYPE = 1;
                WindowsUtil.jumpForMap(MyGradesActivity.this, TaskDetailActivity.class, map, false);
            }
        });
    }

    /**
     * The back key is routed through WindowsUtil.back and reported as handled by returning true;
     * every other key falls through to the default handling.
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
