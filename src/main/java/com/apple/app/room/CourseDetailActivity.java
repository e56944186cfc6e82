/*
 * Shows a lesson's word list and plays its audio, either one word on tap or the whole list in
 * sequence. Word data from WindowsUtil.getMap is copied into wordlist as string maps keyed by key,
 * and every UI change edits those maps and then calls refreshAdapter. Sequential play runs on
 * mediaPlayer: the play button or a handler message prepares an entry, onPreparedListener starts
 * it, and onCompletionListener advances voicePosition and prepares the next entry on the same
 * player. onPause releases mediaPlayer and onResume creates a new one, so playback state does not
 * survive leaving the screen.
 */
package com.apple.app.room;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.adapter.CourseDetailAdapter;
import com.apple.app.room.bean.PlateDatas;
import com.apple.app.util.AudioPlay;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity {

    /**
     * Message code given to CommonDialog and matched in handler, which continues playback after
     * the mobile-data warning.
     */
    private static final int CHECK_WIFI_CODE = 0;

    private TextView titleTxt; //标题
    private TextView nameTxt; //id
    private Button downBt;
    private Button playBt;
    private Button chineseBt;
    private ListView listView;

    private HttpHelper httpHelper;
    private AudioPlay classPlay;
    /**
     * One map per word, keyed by the entries of key; the adapter reads these maps, so edits made
     * here only show after refreshAdapter.
     */
    private List<Map<String,Object>> wordlist = new ArrayList<Map<String, Object>>();
    public MediaPlayer mediaPlayer;

    private int downPosition = 0;
    /**
     * Index in wordlist of the entry playing in sequence; the play button sets it to 0, and it
     * returns to 0 after the last entry completes.
     */
    private int voicePosition = 0;

    /**
     * Map keys by index: 0 word, 1 audio url, 2 translation, 3 translation-visible flag, 4
     * highlighted flag; both flags hold the strings "0" or "1".
     */
    private String [] key = {"word","audio","translation","isChinese","isPlay"};
    private CourseDetailAdapter adapter;

    /**
     * True while translations are shown; chineseBt toggles it together with every map's isChinese
     * flag.
     */
    private boolean traFlag = false;
    private CommonDialog commonDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initView();
        initData();
    }

    private void initView(){
        httpHelper = HttpHelper.getInstance();
        classPlay = new AudioPlay();
        leftBack(null);
        titleTxt = (TextView) findViewById(R.id.course_detail_title);
        nameTxt = (TextView) findViewById(R.id.course_detail_title_name);
        downBt = (Button) findViewById(R.id.course_detail_down_bt);
        playBt = (Button) findViewById(R.id.course_detail_play_bt);
        chineseBt = (Button) findViewById(R.id.course_detail_chinese_bt);
        listView = (ListView) findViewById(R.id.course_detail_list_content);
        downBt.setOnClickListener(listener);
        playBt.setOnClickListener(listener);
        chineseBt.setOnClickListener(listener);

        initPlayer();
    }

    /**
     * Creates a new player wired to the shared completion and prepared listeners; called at start
     * and again from onResume after onPause has released the old one.
     */
    private void initPlayer(){
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(){
        // Reads the unit list, id and title passed to this screen; String.valueOf turns a missing
        // id or title into the text "null".
        Map<String,Object> map = WindowsUtil.getMap(this);
        List<PlateDatas.PlateData.UnitData> list = (List<PlateDatas.PlateData.UnitData>) map.get(Constant.LIST);
        String nameStr = String.valueOf(map.get(Constant.ID));
        String titleStr = String.valueOf(map.get(Constant.TITLE));
        titleTxt.setText(titleStr);
        nameTxt.setText(nameStr);
        // Each unit becomes a map with both flags "0", so words start unhighlighted with
        // translation hidden; with no units no adapter is set here.
        if(list != null && list.size() > 0){
            for (int i=0; i<list.size(); i++){
                Map<String,Object> wordMap = new HashMap<String, Object>();
                wordMap.put(key[0],list.get(i).getWord());
                wordMap.put(key[1],list.get(i).getAudio());
                wordMap.put(key[2],list.get(i).getTranslation());
                wordMap.put(key[3],"0");
                wordMap.put(key[4],"0");
                wordlist.add(wordMap);
            }
            refreshAdapter();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String voiceStr = wordlist.get(position).get(key[1]).toString();
                for(int i=0;i<wordlist.size();i++){
                    if(position == i){
                        wordlist.get(position).put(key[4],"1");
                    }else{
                        wordlist.get(i).put(key[4],"0");
                    }
                }
                refreshAdapter();
                mediaPlayer.reset();  //停止连续播放
                if(!TextUtils.isEmpty(voiceStr)){
                    classPlay.playUrl(voiceStr);
                }else{
                    Toast.makeText(CourseDetailActivity.this,"暂无音频",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.course_detail_chinese_bt:
                    // Switches every row between showing and hiding its translation and relabels
                    // the button; the click is ignored while the list is empty.
                    if(wordlist.size() > 0){
                        if(!traFlag){
                            for (Map<String,Object> map : wordlist){
                                map.put(key[3],"1");
                            }
                            traFlag = true;
                            refreshAdapter();
                            chineseBt.setText("隐藏中文");
                        }else{
                            for (Map<String,Object> map : wordlist){
                                map.put(key[3],"0");
                            }
                            traFlag = false;
                            refreshAdapter();
                            chineseBt.setText("显示中文");
                        }
                    }
                    break;
                case R.id.course_detail_play_bt:
                    // When the stored Wi-Fi setting is on and Utils.checkWifiStatus reports false,
                    // playback waits for the dialog, which is given handler and CHECK_WIFI_CODE.
                    if(SpUtils.getWiFi(CourseDetailActivity.this)){
                        if(!Utils.checkWifiStatus(CourseDetailActivity.this)){
                            commonDialog = new CommonDialog(CourseDetailActivity.this,handler,CHECK_WIFI_CODE,"流量过大,请连接WiFi",1);
                            commonDialog.show();
                            return ;
                        }
                    }
                    // Sequential play always restarts from the first word; with an empty list the
                    // check below reads 0 <= -1 and nothing plays.
                    voicePosition = 0;
                    if(voicePosition <= wordlist.size()-1){
                        String voieStr = wordlist.get(voicePosition).get(key[1]).toString();
                        for (int i=0;i<wordlist.size();i++){
                            if(voicePosition == i){
                                wordlist.get(voicePosition).put(key[4],"1");
                            }else{
                                wordlist.get(i).put(key[4],"0");
                            }
                        }
                        refreshAdapter();
                        // Scrolls the list so the playing row is in view.
                        listView.setSelection(voicePosition);
                        if(!TextUtils.isEmpty(voieStr)){
                            // prepareAsync returns at once and playback begins in
                            // onPreparedListener; an entry with an empty url is highlighted but
                            // never prepared, so no completion callback follows it.
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(voieStr);
                                mediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };

    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // 播放结束后停止，再用同一个MediaPlayer播放下一条
            if (mp != null) {
                mp.stop();
            }
            // Example with three words: after index 2 finishes, voicePosition returns to 0 and
            // "学习完毕" is shown; after index 0 finishes it becomes 1 and that entry is highlighted,
            // scrolled to and prepared.
            if(voicePosition == (wordlist.size()-1)){
                voicePosition = 0;
                Utils.show(CourseDetailActivity.this,"学习完毕");
            }else{
                voicePosition = voicePosition +1;
                if(voicePosition <= wordlist.size()-1){
                    String voieStr = wordlist.get(voicePosition).get(key[1]).toString();
                    for (int i=0;i<wordlist.size();i++){
                        if(voicePosition == i){
                            wordlist.get(voicePosition).put(key[4],"1");
                        }else{
                            wordlist.get(i).put(key[4],"0");
                        }
                    }
                    refreshAdapter();
                    listView.setSelection(voicePosition);
                    if(!TextUtils.isEmpty(voieStr)){
                        try {
                            // reset takes the stopped player back to idle, which setDataSource
                            // requires before a new url can be set.
                            mp.reset();
                            mp.setDataSource(voieStr);
                            mp.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.show(CourseDetailActivity.this,"音频加载失败");
                        }
                    }
                }
            }
        }
    };

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts each entry once async preparation finishes, for the play button, handler and
            // completion paths alike.
            mp.start();
        }
    };

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Dismisses the dialog if it is still open, then plays the entry at the current
                // voicePosition; unlike the other paths it does not scroll the list.
                case CHECK_WIFI_CODE:
                    if(commonDialog.isShowing()){
                        commonDialog.dismiss();
                    }
                    if(voicePosition <= wordlist.size()-1){
                        String voieStr = wordlist.get(voicePosition).get(key[1]).toString();
                        for (int i=0;i<wordlist.size();i++){
                            if(voicePosition == i){
                                wordlist.get(voicePosition).put(key[4],"1");
                            }else{
                                wordlist.get(i).put(key[4],"0");
                            }
                        }
                        refreshAdapter();
                        if(!TextUtils.isEmpty(voieStr)){
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(voieStr);
                                mediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the adapter on first use from wordlist and key; later calls only hand it the same
     * list to redraw.
     */
    private void refreshAdapter(){
        if(adapter == null){
            adapter = new CourseDetailAdapter(this,wordlist,key);
            listView.setAdapter(adapter);
        }else{
            adapter.upDataList(wordlist);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through WindowsUtil.back instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer == null) {//onPause 释放了播放器
            initPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player and clears the field, so onResume can tell that it needs
        // to create a new one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
