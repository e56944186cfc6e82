/*
 * Shows the plates (groups) of topics for one unit of a book and opens the topic list for the
 * plate the user taps. initView reads the unit id, book id and unit title from the intent map, and
 * initData then posts them with the stored user id to the homework list endpoint. On a zero error
 * code the callback keeps the topic list, and sortList folds topics that share a trimmed plate
 * name into one SelfPlateSortData each before handing plateList to the adapter. A tap passes the
 * tapped plate's index, and the next screen uses that index to find the same group in its own copy
 * of the list.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.SelfPlateAdapter;
import com.apple.app.task.bean.PlateDatas;
import com.apple.app.task.bean.SelfPlateSortData;
import com.apple.app.task.bean.SelfTaskData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: SelfPlateListActivity #描述: 自选服务板块列表
 */
public class SelfPlateListActivity extends BaseActivity {

    private TextView titleTxt;
    private LinearLayout mainLayout;
    private ListView listView;
    private HttpHelper httpHelper;

    /**
     * Empty until initView copies them from the intent map; getPlateData sends book_id and
     * unit_id, so it must run after initView.
     */
    private String unit_id = "";
    private String book_id = "";
    private String unit_title = "";

    private SelfPlateAdapter adapter;
    /**
     * dataList holds the raw topics from the last successful response, and plateList holds one
     * entry per distinct plate name built from them; the list view shows plateList.
     */
    private List<PlateDatas.PlateData.PlateList> dataList = new ArrayList<>();
    private PlateDatas.PlateData plateData;
    private List<SelfPlateSortData> plateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_task);
        initView();
        initData();
    }


    private void initView() {
        httpHelper = HttpHelper.getInstance();
        setTitle("板块列表");
        leftBack(null);
        mainLayout = (LinearLayout) findViewById(R.id.self_task_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.comm_list));
        listView = (ListView) findViewById(R.id.self_task_list_view);
        titleTxt = (TextView) findViewById(R.id.title_name_id);
        titleTxt.setVisibility(View.VISIBLE);

        // Keys are read as ID → unit_id, TITLE → book_id, CODE → unit_title; toString is called on
        // each value directly, so all three keys must be present.
        Map<String, Object> intentMap = WindowsUtil.getMap(this);
        unit_id = intentMap.get(Constant.ID).toString();
        book_id = intentMap.get(Constant.TITLE).toString();
        unit_title = intentMap.get(Constant.CODE).toString();
        setTitle(unit_title);


    }

    private void initData() {
        getPlateData();



        // position indexes plateList, whose order is the order in which each plate name first
        // appears in the response; the next screen gets book_id under ID, unit_id under PHONE, the
        // plate name and this index under CODE.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                map.put(Constant.ID, book_id);
                map.put(Constant.PHONE, unit_id);
                map.put(Constant.TITLE, plateList.get(position).getName());
                map.put(Constant.CODE, position);
                WindowsUtil.jumpForMap(SelfPlateListActivity.this, SelfTaskListActivity.class, map, false);
            }
        });
    }

    private void getPlateData() {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(this));
        map.put("book_id", book_id);
        map.put("unit_id", unit_id);
        // Only a response whose error_code is 0 changes the screen; any other code leaves the list
        // as it was.
        httpHelper.postPd(SelfPlateListActivity.this, URLUtil.STUDY_HOMEWORK_LIST_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                PlateDatas bookData = gson.fromJson(data, PlateDatas.class);
                int error_code = bookData.getError_code();
                if (error_code == 0) {
                    plateData = bookData.getData();
                    dataList = plateData.getTopic_list();
                    sortList();
                }
            }
        });
    }

    /**
     * 分组
     */
    private void sortList() {
        // Each topic first becomes its own group holding one SelfTaskData; the nested loops then
        // merge groups with equal trimmed names into the earliest one. Example: A(t1), B(t2),
        // A(t3), A(t4) gives, for i = 0, j = 3 a list [t1, t4] and then j = 2 a list [t1, t3, t4],
        // so the result is A: [t1, t3, t4] and B: [t2].
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                List<SelfTaskData> list = new ArrayList<>();
                SelfTaskData selfTaskData = new SelfTaskData();
                selfTaskData.setHomework_id(Integer.parseInt(plateData.getHomework_id()));
                selfTaskData.setTopics_id(Integer.parseInt(dataList.get(i).getTopics_id()));
                selfTaskData.setTopics_name(dataList.get(i).getTopic_title());
                selfTaskData.setType(Integer.parseInt(dataList.get(i).getType()));
                list.add(selfTaskData);

                SelfPlateSortData sortMapData = new SelfPlateSortData();
                sortMapData.setName(dataList.get(i).getPlate_name());
                // Every group starts as not done ("0"); this screen never reads per-topic
                // completion.
                sortMapData.setIsDone("0");
                sortMapData.setTaskDatas(list);
                plateList.add(sortMapData);
            }
            if (plateList != null && plateList.size() > 0) {
                for (int i = 0; i < plateList.size(); i++) {
                    // Walking j downward means removing index j never shifts the indexes still to
                    // be checked, which are all below j.
                    for (int j = plateList.size() - 1; j > i; j--) {
                        if (plateList.get(i).getName().trim().equals(plateList.get(j).getName().trim())) {
                            plateList.get(i).getTaskDatas().add(1, plateList.get(j).getTaskDatas().get(0));//倒序遍历，插在第一题之后以保持原顺序
                            plateList.remove(j);
                        }
                    }
                }
            }
            // Runs only when the response had topics, so an empty or missing topic list leaves the
            // adapter as it was.
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The first successful load creates and attaches the adapter; later loads pass the new
        // list to the existing adapter.
        if (adapter == null) {
            adapter = new SelfPlateAdapter(this, plateList);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(plateList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through WindowsUtil.back instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
