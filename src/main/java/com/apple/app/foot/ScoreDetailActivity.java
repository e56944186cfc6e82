/*
 * Shows the score detail of one homework or test item. The item id and its kind arrive through
 * WindowsUtil.getMap, decide the title and labels, and are posted to the score detail endpoint.
 * The response fills the end-date, class-average and score texts. Its topics list becomes the rows
 * of a ScoreDetailAdapter built in the mode that matches the kind.
 */
package com.apple.app.foot;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.foot.adapter.ScoreDetailAdapter;
import com.apple.app.foot.bean.ScoreDatas;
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

public class ScoreDetailActivity extends BaseActivity {
    private HttpHelper httpHelper;
    private TextView typeTxt,workTxt,priceTxt,timeTxt,numFTxt,numTTxt;
    private ListView listView;
    private List<ScoreDatas.ScoreData.ScoreListData> list = new ArrayList<>();  //作业详情
    private ScoreDetailAdapter adapter;
    /**
     * eh_id and eh_type are kept as strings and sent unchanged; eh_type "2" means a test, any
     * other value homework.
     */
    private String eh_id = "";
    private String eh_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        typeTxt = (TextView) findViewById(R.id.task_detail_type);
        workTxt = (TextView) findViewById(R.id.task_detail_work_type);
        priceTxt = (TextView) findViewById(R.id.task_detail_price);
        timeTxt = (TextView) findViewById(R.id.task_detail_time);
        numFTxt = (TextView) findViewById(R.id.task_detail_num_one);
        numTTxt = (TextView) findViewById(R.id.task_detail_num_two);
        listView = (ListView) findViewById(R.id.task_detail_list_content);
    }

    private void initData(){
        // Without passed data the screen stays blank and no request is made.
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            // When the map exists, both keys must be present, since toString is called on each
            // value without a null check; here Constant.TITLE carries the kind, not a title.
            eh_id = map.get(Constant.ID).toString();
            eh_type = map.get(Constant.TITLE).toString();
            if("2".equals(eh_type)){
                setTitle("测验详情");
                typeTxt.setText("英语测验得分");
                workTxt.setText("题型");
                // Only the test layout shows the price text.
                priceTxt.setVisibility(View.VISIBLE);
            }else{
                setTitle("作业详情");
                workTxt.setText("作业");
                typeTxt.setText("英语作业得分");
                priceTxt.setVisibility(View.GONE);
            }
            getListData();
        }
    }

    private void getListData(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("eh_id", eh_id);
        map.put("eh_type", eh_type);
        httpHelper.post(this, URLUtil.SCORE_DETAIL_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                ScoreDatas taskDatas= gson.fromJson(body, ScoreDatas.class);
                // Each response replaces the whole list with the returned topics, with no paging.
                list = taskDatas.getData().getTopics();
                long time = taskDatas.getData().getEndtime();
                String timeStr = "";
                // An end time of 0 yields no date, so the label reads just 测验 or 作业; any other
                // value is formatted with the pattern MM月dd日 and followed by the kind word.
                if(time == 0){
                    timeStr = "";
                }else{
                    timeStr = Utils.formatTime(time, "MM月dd日");
                }
                timeTxt.setText(timeStr  + ("2".equals(eh_type) ? "测验" : "作业"));
                // Appending an empty string turns the numeric scores into text for setText.
                numFTxt.setText(taskDatas.getData().getClass_avg_score() + "");
                numTTxt.setText(taskDatas.getData().getScore() + "");
                refreshAdapter();
            }
        });
    }

    private void refreshAdapter() {
        // The string kind is mapped to the adapter's int mode: "2" gives 2, anything else gives 1.
        int type = 1;
        if("2".equals(eh_type)){
            type = 2;
        }
        // The adapter is created once; later responses only hand it the new list.
        if(adapter ==  null){
            adapter = new ScoreDetailAdapter(this, list, type);
            listView.setAdapter(adapter);
        }else{
            adapter.upDataList(list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only WindowsUtil.back handles leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
