/*
 * Shows the per-item recordings handed over by RepeatActivity in a list, and plays an item's
 * recording when it is tapped. Its two buttons both return to the caller with a map whose
 * IS_FINISH value is "1" for next and "0" for try again. RepeatActivity treats "0" as a restart
 * from the first item and any other value as leaving the practice.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.RepeatResultAdapter;
import com.apple.app.task.bean.RecordData;
import com.apple.app.util.AudioPlay;
import com.apple.app.util.Constant;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepeatResultActivity extends BaseActivity {

    private TextView tryBt,nextBt;
    private AudioPlay audioPlay;
    private ListView listView;
    private RelativeLayout mainLayout;

    private List<RecordData> list=new ArrayList<>();

    /**
     * Read from the incoming map but not used by anything shown here.
     */
    private String topId="";
    private String taskId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_result);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        // A single player is created up front and reused for every tapped item, then stopped in
        // onDestroy.
        audioPlay=new AudioPlay();
        mainLayout= (RelativeLayout) findViewById(R.id.repeat_result_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this,R.mipmap.common_bg));
        tryBt= (TextView) findViewById(R.id.repeat_result_try_bt);
        nextBt= (TextView) findViewById(R.id.repeat_result_next_bt);
        listView= (ListView) findViewById(R.id.repeat_result_list_content);
        tryBt.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);

    }

    private void initData(){
        Map<String,Object> map= WindowsUtil.getMap(this);
        if(map!=null){
            // The list is the recordList passed in under Constant.LIST, in item order, so the
            // tapped position indexes it directly.
            list= (List<RecordData>) map.get(Constant.LIST);
            // The keys are crossed on purpose relative to their names: CODE carries the task id
            // and TITLE carries the topic id, matching how RepeatActivity fills them.
            taskId=map.get(Constant.CODE).toString();
            topId=map.get(Constant.TITLE).toString();
            listView.setAdapter(new RepeatResultAdapter(this,list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String filePath=list.get(position).getFilePath();
                    // The path is whatever RepeatActivity stored when the item was submitted with
                    // next.
                    audioPlay.playUrl(filePath);
                }
            });
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.repeat_result_next_bt:
                    Map<String,Object> intentMap=new HashMap<>();
                    intentMap.put(Constant.IS_FINISH,"1");
                    WindowsUtil.backForMapResult(RepeatResultActivity.this,intentMap);
                    break;
                case R.id.repeat_result_try_bt:
                    Map<String,Object> map=new HashMap<>();
                    map.put(Constant.IS_FINISH,"0");
                    WindowsUtil.backForMapResult(RepeatResultActivity.this,map);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlay.stopPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Back leaves without a result map, so RepeatActivity's onActivityResult finds no data
            // and stays on its current item.
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
