/*
 * Lists the topics of one plate and opens an exercise screen picked by each topic's type. initData
 * reads the book id, unit id, plate name and plate index from the intent map, then fetches the
 * same homework list as the plate screen. sortDone counts finished topics and, when every topic is
 * done, opens a completion result screen; then sortList groups topics by plate name and
 * refrehAdapter shows the group at the passed index. When an exercise screen returns any data, all
 * lists are cleared and the fetch runs again, so completion flags are refreshed.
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
 * Title: SelfTaskListActivity #描述: 自选服务任务列表
 */
public class SelfTaskListActivity extends BaseActivity {
    /**
     * Request code for every exercise screen; onActivityResult does not check it.
     */
    private static final int TASK_DETAIL_CODE = 0;

    private String plate_name,book_id,unit_id;
    /**
     * Set by sortDone from the response and again from the tapped topic before each launch;
     * intentToOther sends it as TITLE.
     */
    private int homework_id;
    private LinearLayout mainLayout;
    private ListView listView;
    private HttpHelper httpHelper;
    /**
     * Index of this screen's group in plateList; it points to the right group only while the
     * grouping here yields the same order as on the plate screen.
     */
    private int mPosition = 0;

    private List<PlateDatas.PlateData.PlateList> dataList = new ArrayList<>();
    private List<SelfPlateSortData> plateList = new ArrayList<>();
    private PlateDatas.PlateData plateData;
    /**
     * After a load this is the task list of the selected group itself, so the click handler reads
     * exactly the items the adapter was given.
     */
    private List<SelfTaskData> plateDatas = new ArrayList<>();


    private SelfTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_task);
        initView();
        initData();
    }

    private void initView() {
        setTitle("题目列表");
        httpHelper = HttpHelper.getInstance();
        mainLayout = (LinearLayout) findViewById(R.id.self_task_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.comm_list));
        listView = (ListView) findViewById(R.id.self_task_list_view);
    }

    private void initData() {
        leftBack(null);
        // ID is the book id, PHONE the unit id, TITLE the plate name and CODE the plate index;
        // CODE must hold an integer string or parseInt throws.
        Map<String, Object> intentMap = WindowsUtil.getMap(this);
        book_id = intentMap.get(Constant.ID).toString();
        unit_id = intentMap.get(Constant.PHONE).toString();
        plate_name = intentMap.get(Constant.TITLE).toString();
        mPosition = Integer.parseInt(intentMap.get(Constant.CODE).toString());
        setTitle(plate_name);

        getPlateData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // homework_id is set before intentTo because intentToOther reads the field, not a
                // parameter.
                homework_id = plateDatas.get(position).getHomework_id();
                int type = plateDatas.get(position).getType();
                String name = plateDatas.get(position).getTopics_name();
                int topId = plateDatas.get(position).getTopics_id();
                intentTo(type, topId, name);
            }
        });
    }

    private void intentTo(int type, int topId, String name) {
        // Types map to exercise screens, several of them sharing one screen (for example 9, 12 and
        // 15 all open RepeatActivity); a type not listed falls to default and nothing opens.
        switch (type) {
            case 6:
                intentToOther(MisTakeActivity.class, topId, name);
                break;
            case 11:
            case 14:
                intentToOther(ChineseEnglishActivity.class, topId, name);
                break;
            case 8://听音写词
            case 13:
                intentToOther(WordSpellingActivity.class, topId, name);
                break;

            case 2:
                intentToOther(SingleChoiceActivity.class, topId, name);
                break;
            case 7:
                intentToOther(WritActivity.class, topId, name);
                break;
            case 1:
                intentToOther(HearingActivity.class, topId, name);
                break;
            case 3:
                intentToOther(ClozeTestActivity.class, topId, name);
                break;
            case 4:
                intentToOther(ReadCompreActivity.class, topId, name);
                break;
            case 5:
                intentToOther(TranslateActivity.class, topId, name);
                break;
            case 9:
            case 12:
            case 15:
                intentToOther(RepeatActivity.class, topId, name);
                break;
            case 10:
            case 16:
                intentToOther(ReciteActivity.class, topId, name);
                break;
            default:
                break;
        }
    }

    private void intentToOther(Class<?> cls, int topId, String name) {
        Map<String, Object> map = new HashMap<>();
        // The exercise screen gets the topic id under ID, the homework id under TITLE and the
        // topic name under CODE.
        map.put(Constant.ID, topId);
        map.put(Constant.TITLE, homework_id);
        map.put(Constant.CODE, name);
        WindowsUtil.jumpForMapResult(this, cls, map, TASK_DETAIL_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent means no reload; any non-null one triggers a full refresh.
        if (data != null) {
            plateData = null;
            dataList.clear();
            // sortList only appends to plateList, so without this clear a reload would merge the
            // new topics into the old groups by name and every task would show twice.
            plateList.clear();
            plateDatas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getPlateData();
        }
    }

    private void getPlateData() {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(this));
        map.put("book_id", book_id);
        map.put("unit_id", unit_id);
        httpHelper.postPd(SelfTaskListActivity.this, URLUtil.STUDY_HOMEWORK_LIST_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                PlateDatas bookData = gson.fromJson(data, PlateDatas.class);
                int error_code = bookData.getError_code();
                // A non-zero error_code leaves the cleared lists empty after a reload triggered
                // from onActivityResult.
                if (error_code == 0) {
                    plateData = bookData.getData();
                    dataList = plateData.getTopic_list();
                    sortDone();

                }
            }
        });
    }

    /**
     * 通过题目是否完成和题目总数相等作为已完成的判断条件
     */
    private void sortDone() {
        // homework_id is parsed from a string, so a missing or non-numeric value throws here
        // before any grouping happens.
        homework_id = Integer.parseInt(plateData.getHomework_id());
        int doneNum = 0;
        // totalNum is 0 for a missing list, and the totalNum != 0 check keeps an empty list from
        // counting as complete.
        int totalNum = dataList == null ? 0 : dataList.size();
        if (dataList != null && dataList.size() > 0) {
            for (PlateDatas.PlateData.PlateList plate : dataList) {
                String is_done = plate.getIs_done();
                // Only the exact string "1" counts as done. Example: flags "1", "0", "1" give
                // doneNum 2 of totalNum 3, so the result screen is not opened; "1", "1", "1" give
                // 3 of 3 and it is.
                if ("1".equals(is_done)) {
                    doneNum += 1;
                }
            }
            if (doneNum == totalNum && totalNum != 0) {
                Map<String, Object> map = new HashMap<>();
                map.put(Constant.ID, homework_id);
                WindowsUtil.jumpForMap(this, WorkCompleteResultActivity.class, map, true);
            }
        }
        // Grouping runs even after the result screen is launched, so the list is still filled.
        sortList();
    }


    /**
     * 分组
     */
    private void sortList() {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                List<SelfTaskData> list = new ArrayList<>();
                SelfTaskData selfTaskData = new SelfTaskData();
                selfTaskData.setHomework_id(Integer.parseInt(plateData.getHomework_id()));
                selfTaskData.setTopics_id(Integer.parseInt(dataList.get(i).getTopics_id()));
                selfTaskData.setTopics_name(dataList.get(i).getTopic_title());
                selfTaskData.setType(Integer.parseInt(dataList.get(i).getType()));
                // Unlike the plate screen, each task carries its own done flag, parsed as an
                // integer, so every topic's is_done must be numeric.
                selfTaskData.setIs_done(Integer.parseInt(dataList.get(i).getIs_done()));
                list.add(selfTaskData);

                SelfPlateSortData sortMapData = new SelfPlateSortData();
                sortMapData.setName(dataList.get(i).getPlate_name());
                sortMapData.setTaskDatas(list);
                plateList.add(sortMapData);
            }
            if (plateList != null && plateList.size() > 0) {
                // Same merge as the plate screen: equal trimmed names fold into the earliest
                // group, and the backward j walk with inserts at index 1 keeps the topics in
                // response order.
                for (int i = 0; i < plateList.size(); i++) {
                    for (int j = plateList.size() - 1; j > i; j--) {
                        if (plateList.get(i).getName().trim().equals(plateList.get(j).getName().trim())) {
                            plateList.get(i).getTaskDatas().add(1, plateList.get(j).getTaskDatas().get(0));//倒序遍历，插在第一题之后以保持原顺序
                            plateList.remove(j);
                        }
                    }
                }
            }
            // Reached only when topics exist, so refrehAdapter always has at least one group to
            // index.
            refrehAdapter();
        }
    }

    private void refrehAdapter() {
        plateDatas = new ArrayList<>();
        // mPosition picks the group by its position in first-appearance order of plate names, the
        // same order the plate screen showed.
        plateDatas = plateList.get(mPosition).getTaskDatas();
        // The first load creates and attaches the adapter; reloads from onActivityResult hand the
        // new group list to the existing adapter.
        if (adapter == null) {

            adapter = new SelfTaskAdapter(this, plateDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(plateDatas);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through WindowsUtil.back, like on the plate screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
