/*
 * Lists the topics of one exam and opens the matching question screen for each unfinished topic.
 * The exam id and name arrive through WindowsUtil.getMap. getTaskList sets the shared
 * Constant.TYPE to 1, which the question screens read to pick exam URLs. It then posts the user id
 * and exam id and rebuilds list from exam_topics_list. A tapped item's type selects the activity,
 * which gets the topic id, exam id and topic title under ID, TITLE and CODE. When that screen
 * returns data the list is fetched again, and once every topic is done the result screen opens.
 */
package com.apple.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.TaskListAdapter;
import com.apple.app.task.bean.TaskData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainExamListActivity extends BaseActivity {

    /**
     * Request code for every question screen opened from this list.
     */
    private static final int TASK_DETAIL_CODE = 0X00;

    private RelativeLayout mainLayout;
    private ListView listView;
    private List<TaskData> list = new ArrayList<>();
    private TaskListAdapter adapter;

    private HttpHelper httpHelper;
    private String homework_id = "";
    /**
     * Title of the tapped topic. It is set in the click handler before intentTo, because
     * intentToOther reads it.
     */
    private String nameStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task);
        initView();
        initData();
    }

    private void initView(){
        setTitle("题目列表");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        mainLayout = (RelativeLayout) findViewById(R.id.today_task_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.comm_list));
        listView = (ListView) findViewById(R.id.today_task_list_layout);
    }

    private void initData(){
        Map<String ,Object> intentMap = WindowsUtil.getMap(this);
        // ID carries the exam id, and CODE carries the name shown as the title.
        homework_id = intentMap.get(Constant.ID).toString();
        String name = intentMap.get(Constant.CODE).toString();
        setTitle(name);
        getTaskList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Topics with is_done equal to 1 are finished, and taps on them do nothing.
                if (list.get(position).getIs_done() != 1){
                    int type = list.get(position).getType();
                    int topId = list.get(position).getTopics_id();
                    nameStr = list.get(position).getTopics_title();
                    intentTo(type,topId);
                }
            }
        });

    }

    /**
     * Maps a topic type code to its screen; several codes share a screen, for example 8 and 13
     * both open WordSpellingActivity. A type not listed opens nothing.
     */
    private void intentTo(int type,int topId){
        switch (type){
            case 1:
                intentToOther(HearingActivity.class,topId);
                break;
            case 2:
                intentToOther(SingleChoiceActivity.class,topId);
                break;
            case 3:
                intentToOther(ClozeTestActivity.class,topId);
                break;
            case 4:
                intentToOther(ReadCompreActivity.class,topId);
                break;
            case 5:
                intentToOther(TranslateActivity.class,topId);
                break;
            case 6:
                intentToOther(MisTakeActivity.class,topId);
                break;
            case 7:
                intentToOther(WritActivity.class,topId);
                break;
            case 8:
            case 13:
                intentToOther(WordSpellingActivity.class,topId);
                break;
            case 9:
            case 12:
            case 15:
                intentToOther(RepeatActivity.class,topId);
                break;
            case 10:
            case 16:
                intentToOther(ReciteActivity.class,topId);
                break;
            case 11:
            case 14:
                intentToOther(ChineseEnglishActivity.class,topId);
                break;
        }
    }

    private void intentToOther(Class<?> cls,int topId){
        Map<String ,Object> map = new HashMap<>();
        map.put(Constant.ID,topId);
        map.put(Constant.TITLE,homework_id);
        map.put(Constant.CODE,nameStr);
        WindowsUtil.jumpForMapResult(this,cls, map, TASK_DETAIL_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result carries an Intent. The list is cleared first, so finished
        // topics are refreshed from the server.
        if (data != null){
            list.clear();
            getTaskList();
        }
    }

    private void getTaskList(){
        // Set before the request so any question screen opened from this list sees exam mode.
        Constant.TYPE = 1;

        Map<String,Object> map = new HashMap<>();

        map.put("fun_user_id",SpUtils.getUserId(this));
        map.put("exam_id",homework_id);
        httpHelper.postPd(this, URLUtil.EXAM_TOPICS_LIST_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONArray jsonArray = jsonObject.optJSONArray("exam_topics_list");
                    // A missing or empty array leaves list as it was, and the adapter is then
                    // refreshed only if list still has rows.
                    if (jsonArray != null && jsonArray.length() > 0){
                        if (list.size() > 0){
                            list.clear();
                        }
                        for (int j = 0; j < jsonArray.length(); j++){
                            JSONObject object = jsonArray.getJSONObject(j);
                            TaskData taskData = new TaskData();
                            // A topic without topics_id gets 0.
                            taskData.setTopics_id(object.optInt("topics_id",0));
                            taskData.setTopics_title(object.optString("topic_title"));
                            taskData.setType(object.optInt("type"));
                            taskData.setIs_done(object.optInt("is_done"));
                            list.add(taskData);
                        }
                    }

                    if (list != null && list.size() > 0){
                        refrehAdapter();
                    }
                } catch (Exception e) {
                    // Any parse failure, including a reply that is not JSON, shows a load-failed
                    // message.
                    Utils.show(MainExamListActivity.this, "数据加载失败");
                }



            }
        });
    }

    /**
     * Creates the adapter on first load and updates it after that, then checks whether the exam is
     * complete.
     */
    private void refrehAdapter(){
        if (adapter == null){
            adapter = new TaskListAdapter(this,list);
            listView.setAdapter(adapter);
        }else {
            adapter.upDataList(list);
        }
        int totalNum = list.size();

        int doneNum = 0;

        if (list != null && list.size() > 0){
            for (TaskData data:list){
                int is_done = data.getIs_done();
                if (is_done == 1){
                    doneNum ++;
                }
            }
        }

        // Opens the result screen when every topic is done. For example, 3 topics all with is_done
        // 1 give doneNum 3 == totalNum 3. The totalNum check keeps an empty list from counting as
        // complete.
        if (doneNum == totalNum && totalNum != 0){
            Map<String ,Object> map = new HashMap<>();
            map.put(Constant.ID,homework_id);
            WindowsUtil.jumpForMap(this, WorkCompleteResultActivity.class, map, true);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
