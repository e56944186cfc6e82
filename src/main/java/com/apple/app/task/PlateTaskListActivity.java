/*
 * Shows the questions of one plate of a homework and opens the matching question screen when an
 * unfinished one is tapped. The launching map supplies the plate title, the homework id and the
 * plate's index. getTaskList posts the user and homework id and parses the topic rows into
 * dataList. sortDone then checks whether every row is done, sortList groups the rows by plate name
 * into plateList, and refrehAdapter binds the group at that index. Coming back from a question
 * screen with result data clears all three lists and reloads, and leaving reports whether the
 * shown plate is fully done.
 */
package com.apple.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.SelfTaskAdapter;
import com.apple.app.task.bean.SelfPlateSortData;
import com.apple.app.task.bean.SelfTaskData;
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

public class PlateTaskListActivity extends BaseActivity {

    private HttpHelper httpHelper = null;

    private LinearLayout mainLayout = null;

    private ListView listView = null;

    private SelfTaskAdapter adapter = null;

    /**
     * Raw topic rows as maps keyed homework_id, topics_id, topic_title, plate_name, type and
     * is_done, refilled on each successful load; every value is later read back through
     * toString().
     */
    private List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();

    /**
     * One entry per distinct trimmed plate name once sortList has merged the rows; it is only ever
     * appended to, so it must be cleared before a reload or every plate would appear twice.
     */
    private List<SelfPlateSortData> plateList = new ArrayList<SelfPlateSortData>();

    private String plate_name = null;

    private String homework_id = null;

    /**
     * Index into plateList of the plate to show, taken from the launching map's CODE value; it
     * relies on plateList keeping plates in order of first appearance, which the merge in sortList
     * preserves.
     */
    private int mPosition = 0;

    /**
     * Task list of the shown plate; refrehAdapter points it at the list held inside the chosen
     * plateList entry, and both the item click handler and backWithDone read it.
     */
    private List<SelfTaskData> plateDatas = new ArrayList<SelfTaskData>();

    /**
     * Request code for every question screen started from here; onActivityResult reloads whenever
     * result data comes back and does not check this code.
     */
    private static final int TASK_DETAIL_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_task);
        initView();
        initData();
    }

    private void initView()
    {
        leftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithDone();
            }
        });
        setTitle("题目列表");
        httpHelper = HttpHelper.getInstance();
        mainLayout = (LinearLayout) findViewById(R.id.self_task_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this,R.mipmap.comm_list));
        listView = (ListView) findViewById(R.id.self_task_list_view);
    }

    private void initData()
    {
        // Reads the values this screen was launched with; a missing TITLE, ID or CODE entry throws
        // here, and CODE must parse as an int.
        Map<String,Object> intentMap = WindowsUtil.getMap(this);
        plate_name = intentMap.get(Constant.TITLE).toString();
        homework_id = intentMap.get(Constant.ID).toString();
        mPosition = Integer.parseInt(intentMap.get(Constant.CODE).toString());
        setTitle(plate_name);
        // Loading starts before the click listener is attached, but the listener reads plateDatas
        // only at tap time, so it always sees the list bound by the latest load.
        getTaskList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Topics already marked done (is_done == 1) ignore taps, so only unfinished
                // questions can be opened.
                if(plateDatas.get(position).getIs_done() != 1)
                {
                    int type = plateDatas.get(position).getType();
                    String name = plateDatas.get(position).getTopics_name();
                    final int topId = plateDatas.get(position).getTopics_id();
                    intentTo(type,topId,name);
                }
            }
        });
    }

    private void intentTo(int type,int topId,String name)
    {
        // Maps the server's numeric topic type to its question screen; several types share a
        // screen (8 and 13; 9, 12 and 15; 10 and 16; 11 and 14), and a type not listed does
        // nothing.
        switch (type)
        {
            case 1:
                //听音选择
                intentToOther(HearingActivity.class,topId,name);
                break;
            case 2:
                //单项选择
                intentToOther(SingleChoiceActivity.class,topId,name);
                break;
            case 3:
                //完型填空
                intentToOther(ClozeTestActivity.class,topId,name);
                break;
            case 4:
                //文章阅读理解
                intentToOther(ReadCompreActivity.class,topId,name);
                break;
            case 5:
                //中译英
                intentToOther(TranslateActivity.class,topId,name);
                break;
            case 6:
                //句子改错
                intentToOther(MisTakeActivity.class,topId,name);
                break;
            case 7:
                //听写句子
                intentToOther(WritActivity.class,topId,name);
                break;
            case 8:
            case 13:
                //看释拼词
                intentToOther(WordSpellingActivity.class,topId,name);
                break;
            case 9:
            case 12:
            case 15:
                //朗读句子
                intentToOther(RepeatActivity.class,topId,name);
                break;
            case 10:
            case 16:
                //背诵课文
                intentToOther(ReciteActivity.class,topId,name);
                break;
            case 11:
            case 14:
                //看题说话
                intentToOther(ChineseEnglishActivity.class,topId,name);
                break;
        }
    }

    /**
     * Packs the keys the question screens read back: ID carries the topic id, TITLE carries the
     * homework id and CODE carries the topic title, so the key names do not match their contents;
     * ReadCompreActivity reads them in this same layout.
     */
    private void intentToOther(Class<?> cls, int topId, String nameStr)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constant.ID, topId);
        map.put(Constant.TITLE, homework_id);
        map.put(Constant.CODE, nameStr);
        WindowsUtil.jumpForMapResult(this, cls, map, TASK_DETAIL_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data triggers a reload; all three lists are emptied first
        // because sortList appends to plateList and would otherwise duplicate every plate.
        if (data != null)
        {
            dataList.clear();
            plateList.clear();
            plateDatas.clear();
            if (adapter != null)
            {
                // The adapter exists only if an earlier load reached refrehAdapter, so it is
                // notified only in that case.
                adapter.notifyDataSetChanged();
            }
            getTaskList();
        }
    }

    private void getTaskList()
    {
        Map<String,Object> map = new HashMap<>();
        map.put("fun_user_id",SpUtils.getUserId(this));
        // Sets the shared static Constant.TYPE to 4; ReadCompreActivity chooses exam URLs only
        // when it is 1, so question screens opened from this list use the homework URLs.
        Constant.TYPE = 4;
        map.put("homework_id",homework_id);
        httpHelper.postPd(this, URLUtil.HOMEWORK_TOPICS_LIST_URL, map,new HttpHelper.HttpCallBack() {
            @Override
            public void success(String msg) {
                try
                {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONArray jsonArray = jsonObject.optJSONArray("homework_topics_list");

                    // A missing or empty homework_topics_list leaves dataList as it was, and
                    // nothing further is sorted or bound in that case.
                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        if (dataList.size() > 0)
                            dataList.clear();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            map.put("homework_id",homework_id);
                            // optInt and optString fall back to defaults for absent fields instead
                            // of throwing, so every array element becomes a row.
                            map.put("topics_id",jsonObject1.optInt("topics_id"));
                            map.put("topic_title",jsonObject1.optString("topic_title"));
                            map.put("plate_name",jsonObject1.optString("plate_name"));
                            map.put("type",jsonObject1.optInt("type"));
                            map.put("is_done",jsonObject1.optInt("is_done"));
                            dataList.add(map);
                        }
                    }
                    if (dataList != null && dataList.size() > 0) {
                        sortDone();
                    }
                }catch (Exception e)
                {
                    Utils.show(PlateTaskListActivity.this, "数据加载失败");
                }
            }
        });
    }

    /**
     * Counts rows whose is_done reads "1"; when every row is done it also opens
     * WorkCompleteResultActivity with the homework id. For example, 5 rows with 5 done opens the
     * result screen, while 5 rows with 4 done does not.
     */
    private void sortDone()
    {
        int doneNum = 0;
        int totalNum = dataList.size();
        if (dataList != null && dataList.size() > 0) {
            for (Map<String, Object> map : dataList) {
                String is_done = map.get("is_done").toString();
                if ("1".equals(is_done))
                    doneNum++;
            }
            if (doneNum == totalNum && totalNum !=0)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(Constant.ID, homework_id);
                WindowsUtil.jumpForMap(this, WorkCompleteResultActivity.class, map, true);
            }
        }
        // Grouping and binding still run even after the result screen has been launched.
        sortList();
    }

    /**
     * Turns each row into a plate group holding one task, merges groups whose trimmed names match
     * into the earliest one, then binds the plate at mPosition.
     */
    private void sortList()
    {
        if (dataList != null && dataList.size() > 0)
        {
            for (int i =0 ; i<dataList.size();i++)
            {
                List<SelfTaskData> list = new ArrayList<SelfTaskData>();
                SelfTaskData selfTaskData = new SelfTaskData();
                // homework_id and every numeric field must parse as an int; otherwise the
                // exception reaches the catch in getTaskList.
                selfTaskData.setHomework_id(Integer.parseInt(homework_id));
                selfTaskData.setTopics_id(Integer.parseInt(dataList.get(i).get("topics_id").toString()));
                selfTaskData.setTopics_name(dataList.get(i).get("topic_title").toString());
                selfTaskData.setType(Integer.parseInt(dataList.get(i).get("type").toString()));
                selfTaskData.setIs_done(Integer.parseInt(dataList.get(i).get("is_done").toString()));
                list.add(selfTaskData);

                SelfPlateSortData sortMapData = new SelfPlateSortData();
                sortMapData.setName(dataList.get(i).get("plate_name").toString());
                sortMapData.setTaskDatas(list);

                plateList.add(sortMapData);
            }
            if (plateList != null && plateList.size() > 0) {
                // For each i, j walks from the end down to i + 1; removing index j only shifts
                // entries already visited, so no entry is skipped. Inserting each match at index 1
                // while walking backwards keeps source order: plates A(t1), B(t2), A(t3), A(t4)
                // become A(t1,t4) at j=3, then A(t1,t3,t4) at j=2, ending as A(t1,t3,t4), B(t2).
                for(int i =0 ; i <plateList.size(); i++)
                {
                    for (int j=plateList.size()-1; j >i ; j--)
                    {
                        if (plateList.get(i).getName().trim().equals(plateList.get(j).getName().trim()))
                            {
                                plateList.get(i).getTaskDatas().add(1, plateList.get(j).getTaskDatas().get(0));//倒序遍历，插在第一题之后以保持原顺序
                                plateList.remove(j);
                            }

                    }
                }
            }
            refrehAdapter();
        }
    }


    /**
     * Binds the task list of the plate at mPosition; the adapter is created once, and later loads
     * hand it the new list through upDataList.
     */
    private void refrehAdapter()
    {
        plateDatas = new ArrayList<>();
        plateDatas = plateList.get(mPosition).getTaskDatas();
        if (adapter == null) {
            adapter = new SelfTaskAdapter(this, plateDatas);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.upDataList(plateDatas);
        }
    }

    //返回时带回本板块是否做完
    private void backWithDone()
    {
        // The plate counts as done only if it has at least one task and every task has is_done ==
        // 1; an empty list reports "0".
        String is_done = plateDatas.isEmpty() ? "0" : "1";
        for (SelfTaskData data : plateDatas)
        {
            if (data.getIs_done() != 1)
                is_done = "0";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("is_done", is_done);
        // The flag goes back to the caller as a map entry is_done holding "1" or "0".
        WindowsUtil.backForMapResult(this, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key is consumed here so that leaving always goes through backWithDone and
        // carries the done flag; other keys keep their default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            b = true;
            backWithDone();
        }
        else
        {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
