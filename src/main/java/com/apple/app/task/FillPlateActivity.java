/*
 * Shows a homework's topics grouped by plate name and tracks which groups are finished.
 * getTaskList posts the homework id and flattens each returned topic into a map. sortList wraps
 * each map as a one-topic SelfPlateSortData, then merges entries whose trimmed names match.
 * Tapping a group opens PlateTaskListActivity for a result, and the returned is_done flag is
 * written onto that group before refreshAdapter recounts completion. Once every group is done,
 * non-class users or class type "1" are sent to WorkCompleteResultActivity. getTaskList also sets
 * the static Constant.TYPE to 4, which ClozeTestActivity compares with 1 when choosing endpoints.
 */
package com.apple.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.SelfPlateAdapter;
import com.apple.app.task.bean.SelfPlateSortData;
import com.apple.app.task.bean.SelfTaskData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillPlateActivity extends BaseActivity{
    private ListView listView;
    private HttpHelper httpHelper;
    /**
     * Request code matched in onActivityResult for the group detail screen.
     */
    private static final int TASK_LIST_CODE = 0X00;
    /**
     * Raw topic rows from the server, one map per topic.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Merged groups shown in the list, one per distinct plate name.
     */
    private List<SelfPlateSortData> plateList = new ArrayList<>();
    private SelfPlateAdapter adapter;
    private String homework_id = "";
    private String homework_name = "";
    /**
     * Index of the last tapped group, so the result from the detail screen updates the right
     * entry.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_plate);

        initView();
        initData();
    }

    private void initView(){
        setTitle("题目列表");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        listView = (ListView) findViewById(R.id.foot_plate_list);
    }

    private void initData(){
        Map<String, Object> intentMap = WindowsUtil.getMap(FillPlateActivity.this);
        // The launch map is used without a null check, so it must carry ID and CODE entries.
        homework_id = intentMap.get(Constant.ID).toString();
        homework_name = intentMap.get(Constant.CODE).toString();
        setTitle(homework_name);
        getTaskList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mPosition = position;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(Constant.ID, homework_id);
                map.put(Constant.TITLE, plateList.get(position).getName());
                // The group's position is passed under CODE and its name under TITLE.
                map.put(Constant.CODE, position);
                WindowsUtil.jumpForMapResult(FillPlateActivity.this, PlateTaskListActivity.class, map, TASK_LIST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TASK_LIST_CODE:
                if (data != null){
                    // The detail screen returns its values in a serialized map under the "map"
                    // extra. is_done is stored on the group as a string.
                    Map<String, Object> map = (Map<String, Object>)data.getExtras().getSerializable("map");
                    if (map != null){
                        String is_done = map.get("is_done").toString();
                        plateList.get(mPosition).setIsDone(is_done);
                        refreshAdapter();
                    }
                }
                break;
        }
    }

    /**
     * 获取题目列表
     */
    private void getTaskList(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun_user_id", SpUtils.getUserId(FillPlateActivity.this));
        Constant.TYPE = 4;
        map.put("homework_id", homework_id);

        httpHelper.postPd(FillPlateActivity.this, URLUtil.HOMEWORK_TOPICS_LIST_URL, map,
                new HttpHelper.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        JSONArray jsonArray;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonArray = jsonObject.optJSONArray("homework_topics_list");
                            // Old rows are cleared only when the response has topics, so an empty
                            // or missing array leaves dataList unchanged.
                            if (jsonArray != null && jsonArray.length() != 0) {
                                if (dataList.size()>0){
                                    dataList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("homework_id", homework_id);
                                    map.put("topics_id", jsonObject1.optInt("topics_id"));
                                    map.put("topic_title", jsonObject1.optString("topic_title"));
                                    map.put("plate_name", jsonObject1.optString("plate_name"));
                                    map.put("type", jsonObject1.optInt("type"));
                                    map.put("is_done", jsonObject1.optInt("is_done"));
                                    dataList.add(map);
                                }
                            }
                            // Any JSON failure falls to the empty catch, leaving the list as it
                            // was.
                            if (dataList != null && dataList.size() > 0){
                                sortList();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void sortList(){
        if (dataList != null&&dataList.size()>0){
            for (int i=0;i<dataList.size();i++){
                List<SelfTaskData> list = new ArrayList<>();
                SelfTaskData selfTaskData = new SelfTaskData();
                // homework_id and the numeric fields must parse as integers, or parseInt throws
                // into the caller's catch.
                selfTaskData.setHomework_id(Integer.parseInt(homework_id));
                selfTaskData.setTopics_id(Integer.parseInt(dataList.get(i).get("topics_id").toString()));
                selfTaskData.setTopics_name(dataList.get(i).get("topic_title").toString());
                selfTaskData.setType(Integer.parseInt(dataList.get(i).get("type").toString()));
                selfTaskData.setIs_done(Integer.parseInt(dataList.get(i).get("is_done").toString()));
                list.add(selfTaskData);

                SelfPlateSortData plateData = new SelfPlateSortData();
                plateData.setName(dataList.get(i).get("plate_name").toString());
                plateData.setTaskDatas(list);

                plateList.add(plateData);
            }

            if (plateList != null && plateList.size()>0){
                // For each j, k scans from the end down to j+1, and a later entry with the same
                // trimmed name hands its single task to j and is removed. Walking k downward keeps
                // the remaining indices valid after remove. Entries beyond j still hold exactly
                // one task, which is why get(0) is enough. For example, names [A, B, A] become [A
                // with two tasks, B].
                for (int j=0;j<plateList.size();j++){
                   for (int k = plateList.size()-1;k>j;k--){
                       if (plateList.get(j).getName().trim().equals(plateList.get(k).getName().trim())){
                           plateList.get(j).getTaskDatas().add(plateList.get(k).getTaskDatas().get(0));

                           plateList.remove(k);

                       }
                   }
                }
            }
            refreshAdapter();
        }
    }

    /**
     * The adapter is created on first use and refreshed with the same list afterwards.
     */
    private void refreshAdapter(){
        if (adapter == null){
            adapter = new SelfPlateAdapter(FillPlateActivity.this,plateList);
            listView.setAdapter(adapter);
        }else {
            adapter.upDataList(plateList);
        }

        // Completion is counted per group, not per topic. A group counts as done only when its
        // is_done is "1".
        int totalNum = plateList.size();
        int doneNum = 0;
        if (plateList != null && plateList.size() > 0){
            for (SelfPlateSortData plate : plateList){
                String is_done = plate.getIsDone();
                if ("1".equals(is_done)){
                    doneNum = doneNum+1;
                }
            }
        }

        String class_type = SpUtils.getClass_Type(FillPlateActivity.this);
        // The auto-jump applies to non-class users and to class type "1".
        if (!SpUtils.isClass(FillPlateActivity.this) || "1".equals(class_type)){
            // Requiring totalNum != 0 keeps an empty list from counting as complete.
            if (doneNum == totalNum && totalNum != 0){
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(Constant.ID, homework_id);
                WindowsUtil.jumpForMap(FillPlateActivity.this, WorkCompleteResultActivity.class, map, true);
            }
        }
    }

    /**
     * The back key is routed through WindowsUtil.back and reported as handled. Other keys use the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(FillPlateActivity.this);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
