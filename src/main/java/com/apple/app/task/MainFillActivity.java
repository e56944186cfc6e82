/*
 * Shows the user's homework units and opens a work screen for the chosen one. getTaskList posts
 * the user id to the homework list URL and, when error_code is 0, parses the reply with Gson into
 * dataList. sortList wraps each homework in a SortMapData holding its unit title and a one-element
 * list with the homework id and plate name, and the adapter shows plateList. Each homework yields
 * exactly one row, so a tapped row position indexes dataList directly.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.UnitAdapter;
import com.apple.app.task.bean.SortData;
import com.apple.app.task.bean.SortMapData;
import com.apple.app.task.bean.UnitDatas;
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

import org.json.JSONObject;

public class MainFillActivity extends BaseActivity {

    private ListView listView;
    private UnitAdapter adapter;
    private HttpHelper httpHelper;

    /**
     * Raw homework entries, replaced on each successful load.
     */
    private List<UnitDatas.UnitData> dataList = new ArrayList<>();
    /**
     * One row per homework, built from dataList in the same order.
     */
    private List<SortMapData> plateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_plate);
        initView();
        initData();
    }

    private void initView(){
        setTitle("单元列表");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        listView = (ListView) findViewById(R.id.foot_plate_list);
    }

    private void initData(){
        getTaskList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String class_type = SpUtils.getClass_Type(MainFillActivity.this);
                // Class type "1" opens FillPlateActivity with the homework id and title. Any other
                // value opens TaskListActivity, which also gets TITLE set to "5".
                if ("1".equals(class_type)){
                    Map<String ,Object> map =new HashMap<>();
                    map.put(Constant.ID,dataList.get(position).getHomework_id());
                    map.put(Constant.CODE,dataList.get(position).getHomework_title());
                    WindowsUtil.jumpForMap(MainFillActivity.this,FillPlateActivity.class, map, false);
                }else {
                    Map<String ,Object> map =new HashMap<>();
                    map.put(Constant.ID,dataList.get(position).getHomework_id());
                    map.put(Constant.CODE,dataList.get(position).getHomework_title());
                    map.put(Constant.TITLE,"5");
                    WindowsUtil.jumpForMap(MainFillActivity.this, TaskListActivity.class, map, false);
                }
            }
        });
    }

    private void getTaskList(){

        int user_id = SpUtils.getUserId(this);

        Map<String,Object> map = new HashMap<>();
        map.put("fun_user_id",user_id);
        httpHelper.postPd(this, URLUtil.MAKE_HOMEWORK_LIST_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("error_code");
                    // A non-zero error_code shows the server's error_msg, and the list is left
                    // unchanged.
                    if (code == 0){
                        Gson gson = new Gson();
                        UnitDatas data = gson.fromJson(body,UnitDatas.class);
                        dataList = data.getHomework_list();
                        sortList();
                    }else {
                        Utils.show(MainFillActivity.this,jsonObject.optString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.show(MainFillActivity.this, "数据加载失败");
                }



            }
        });
    }

    /**
     * Appends to plateList without clearing it, so each call adds one row per homework. For
     * example, 3 homeworks add 3 rows, each with a single plate.
     */
    private void sortList(){
        if (dataList != null && dataList.size() > 0){

            for (int j = 0; j < dataList.size(); j++){
                List<SortData> list = new ArrayList<>();
                SortData plate = new SortData();
                plate.setId(dataList.get(j).getHomework_id());
                plate.setName(dataList.get(j).getPlate_name());
                list.add(plate);

                SortMapData sortMapData = new SortMapData();
                sortMapData.setName(dataList.get(j).getUnit_title());
                sortMapData.setPlateDatas(list);
                plateList.add(sortMapData);
            }

            refrehAdapter();
        }
    }

    private void refrehAdapter(){

        // Creates the adapter on first load and afterwards passes it the same plateList again.
        if (adapter == null){
            adapter = new UnitAdapter(this,plateList);
            listView.setAdapter(adapter);
        }else {
            adapter.upDataList(plateList);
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
