/*
 * Shows the scores of one homework: the date it started, two score figures and a list of its
 * topics. initData reads the map passed by the opening screen. Only when a map is present does it
 * take the homework id under Constant.ID and post it to the grade-details URL. The callback parses
 * the JSON with Gson, fills the header texts and gives the topic list to refreshAdapter, which
 * builds the adapter once and updates it afterwards.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.TaskDetailAdapter;
import com.apple.app.person.bean.TaskDatas;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity {

    private HttpHelper httpHelper;
    private TextView typeTxt, timeTxt, numFTxt, numTTxt;
    private ListView listView;

    private List<TaskDatas.TaskData.TaskListData> list = new ArrayList<TaskDatas.TaskData.TaskListData>();
    private TaskDetailAdapter adapter;
    private String homework_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        initView();
        initData();
    }

    private void initView() {
        setTitle("作业详情");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        typeTxt = (TextView) findViewById(R.id.task_detail_type);
        timeTxt = (TextView) findViewById(R.id.task_detail_time);
        numFTxt = (TextView) findViewById(R.id.task_detail_num_one);
        numTTxt = (TextView) findViewById(R.id.task_detail_num_two);
        listView = (ListView) findViewById(R.id.task_detail_list_content);
    }

    private void initData() {
        // A null map skips the request, so the texts keep their layout values and the list stays
        // empty. A present map must contain Constant.ID, or the toString call throws.
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            homework_id = map.get(Constant.ID).toString();
            typeTxt.setText("英语作业得分");
            getListData();
        }
    }

    /**
     * 获取作业列表信息
     */
    private void getListData() {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("homework_id", homework_id);
        httpHelper.post(this, URLUtil.GRADE_DETAILS_URL, paraMap, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                TaskDatas taskData = gson.fromJson(data, TaskDatas.class);
                list = taskData.getData().getTopic_list();
                // A start_homework of 0 gives an empty date prefix, so the label reads only the
                // suffix. Any other value is formatted by Utils.formatTime as month and day.
                long time = taskData.getData().getStart_homework();
                String timeStr = "";
                if (time == 0) {
                    timeStr = "";
                } else {
                    timeStr = Utils.formatTime(time, "MM月dd日");
                }
                timeTxt.setText(timeStr + "作业");
                // The empty-string prefix turns the numbers into text; setText with a bare int
                // would be taken as a string resource id.
                numFTxt.setText("" + taskData.getData().getScore_avg());
                numTTxt.setText("" + taskData.getData().getScore_homework());
                refreshAdapter();
            }
        });
    }

    /**
     * 刷新列表适配器
     */
    private void refreshAdapter() {
        // The first response creates and binds the adapter; later ones pass the new list to
        // upDataList.
        if (adapter == null) {
            adapter = new TaskDetailAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(list);
        }
    }

    /**
     * The back key is consumed through WindowsUtil.back; other keys fall through to the default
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
