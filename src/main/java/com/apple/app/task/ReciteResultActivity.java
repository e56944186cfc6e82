/*
 * Shows the results of a read-aloud round and sends the user's choice back to the reciting screen.
 * initData reads the record list and ids from the incoming map and binds the list to a
 * RepeatResultAdapter; tapping a row plays that row's file path through one shared AudioPlay. The
 * two buttons return a map whose IS_FINISH value is "0" to try again or "1" to move on, and the
 * calling screen decides from that whether to restart or close.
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

public class ReciteResultActivity extends BaseActivity {

    private RelativeLayout mainLayout;

    private ListView listView;

    private TextView tryBt;

    private TextView nextBt;

    private AudioPlay audioPlay;

    private List<RecordData> list = new ArrayList<>();

    private String taskId = "";

    private String topId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_result);
        initView();
        initData();
    }

    private void initView() {
        leftBack(null);
        // One player is created here and reused for every row tap; onDestroy stops it.
        audioPlay = new AudioPlay();
        mainLayout = (RelativeLayout) findViewById(R.id.recite_result_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_bg));
        tryBt = (TextView) findViewById(R.id.recite_result_try_bt);
        nextBt = (TextView) findViewById(R.id.recite_result_next_bt);
        listView = (ListView) findViewById(R.id.recite_result_list_content);
        tryBt.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);
    }

    private void initData() {
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            // Keys match what the reciting screen puts in: LIST for the records, TITLE for topId
            // and CODE for taskId.
            list = (List<RecordData>) map.get(Constant.LIST);
            topId = map.get(Constant.TITLE).toString();
            taskId = map.get(Constant.CODE).toString();
            listView.setAdapter(new RepeatResultAdapter(this, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the row index, which matches the list index because the adapter
                    // is built from this same list.
                    String filePath = list.get(position).getFilePath();
                    audioPlay.playUrl(filePath);
                }
            });
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recite_result_try_bt:
                    Map<String, Object> map = new HashMap<String, Object>();
                    // "0" makes the reciting screen reset to its first item and reload; "1" below
                    // makes it close as well.
                    map.put(Constant.IS_FINISH, "0");
                    WindowsUtil.backForMapResult(ReciteResultActivity.this, map);
                    break;
                case R.id.recite_result_next_bt:
                    Map<String, Object> intentMap = new HashMap<String, Object>();
                    intentMap.put(Constant.IS_FINISH, "1");
                    WindowsUtil.backForMapResult(ReciteResultActivity.this, intentMap);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback so audio does not continue after the screen closes.
        audioPlay.stopPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through WindowsUtil.back and consumed.
            WindowsUtil.back(ReciteResultActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
