/*
 * Runs a read-aloud practice: it fetches a list of items, shows and plays each item's audio,
 * records the learner while the button is held, sends the recording for speech recognition and
 * turns the result into a score. Tapping next uploads the recording and score for the current item
 * and advances mPosition. After the last item, a dialog leads through the handler's SUCCESS_CODE
 * branch to RepeatResultActivity, which receives recordList. dataList and recordList are
 * index-aligned and both read mPosition. A result of "0" from that screen restarts from the first
 * item with a fresh fetch.
 */
package com.apple.app.task;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.bean.RecordData;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.util.AudioPlay;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.RecorderUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.ArrowProgressBar;
import com.apple.app.view.CommonDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepeatActivity extends BaseActivity {

    private static final int RECORD_PERMISSION_CODE=0;
    /**
     * Request code for the result screen, checked in onActivityResult; it shares the value 0 with
     * RECORD_PERMISSION_CODE, but the two come back through different callbacks.
     */
    private static final int RESULT_CODE=0;
    private TextView titleTxt,nameTxt,hintTxt,nextBt;
    private CommonDialog commonDialog;
    private RelativeLayout voiceLayout,mainLayout,scoreLayout;
    private LinearLayout recordBt;
    private AudioPlay audioPlay;
    private ArrowProgressBar progressBar;
    private int mPosition=0;
    private Toast toast;
    private RecorderUtil recorderUtil;
    /**
     * Items from the server; mPosition indexes this list and recordList together.
     */
    private List<TopicsData.TopicData.HomeWorkContentData> dataList=new ArrayList<>();
    /**
     * One entry per item in the same order, carrying the score and recording path that the result
     * screen lists.
     */
    private List<RecordData> recordList=new ArrayList<>();
    /**
     * Path of the latest recording for the current item; empty means nothing usable yet, and the
     * next button refuses to advance.
     */
    private String mFileName="";
    private static final int UPDATA_CODE=1;
    private static final int SUCCESS_CODE=0;
    private HttpHelper httpHelper;
    private View scoreShow;
    private String topId="";
    private String taskId="";
    private String nameStr="";
    private TopicsData.TopicData topicData;
    /**
     * Score from the most recent recognition, 90 until one arrives; upToService sends whatever
     * value it holds at tap time.
     */
    private double score=90;
    /**
     * Progress ticks, one per 500 ms while recording, capped at 100, so a full bar takes about 50
     * seconds.
     */
    private int mProgress=0;
    private boolean isPress=false;//正按着录音键
    private boolean isReading=false;//录音识别中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper=HttpHelper.getInstance();
        scoreLayout= (RelativeLayout) findViewById(R.id.repeat_score_layout);
        scoreShow=findViewById(R.id.repeat_score_show_v);
        mainLayout= (RelativeLayout) findViewById(R.id.repeat_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this,R.mipmap.common_fish_bg));
        progressBar= (ArrowProgressBar) findViewById(R.id.repeat_progress_bar);
        voiceLayout= (RelativeLayout) findViewById(R.id.repeat_voice_layout);
        titleTxt= (TextView) findViewById(R.id.repeat_hint_name);
        nameTxt= (TextView) findViewById(R.id.repeat_voice_name);
        hintTxt= (TextView) findViewById(R.id.repeat_voice_chinese_name);
        nextBt= (TextView) findViewById(R.id.repeat_next_bt);
        recordBt= (LinearLayout) findViewById(R.id.repeat_voice_record_bt);
        voiceLayout.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);
        toast=Toast.makeText(this,"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP,0,50);
        // Returning true consumes ACTION_DOWN, so ACTION_UP and ACTION_CANCEL reach this listener;
        // without external storage it returns false and the press is ignored entirely.
        recordBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(Utils.DetectionSDCardExists(RepeatActivity.this)){
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            //开始录音
                            isPress=true;
                            // Stops item playback before recording so the prompt audio is not
                            // captured.
                            stop();
                            recordPermission();
                            break;
                        case MotionEvent.ACTION_UP:
                            //停止录音
                            isPress=false;
                            mProgress=0;
                            progressBar.setProgress(mProgress);
                            // Stopping triggers playback of the take and its upload for
                            // recognition.
                            stopRecord();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            isPress=false;
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

    }

    private void initData(){
        // Key mapping: Constant.ID is the topic id used for fetching, Constant.TITLE the task id
        // used for uploads, and Constant.CODE the display name.
        Map<String,Object> map= WindowsUtil.getMap(this);
        if(map!=null){
            topId=map.get(Constant.ID).toString();
            taskId=map.get(Constant.TITLE).toString();
            nameStr=map.get(Constant.CODE).toString();
            titleTxt.setText(nameStr);
            setTitle("跟读");
            getServiceList();
        }
    }

    private void setContentData(){
            // Clearing the path forces a new recording for each item before next is accepted.
            mFileName="";
            mProgress = 0;
            progressBar.setProgress(mProgress);
            setTitle("跟读" + (mPosition + 1) + "/" + dataList.size());
            nameTxt.setText(dataList.get(mPosition).getTopic_text());
            hintTxt.setText(dataList.get(mPosition).getOption_desc());
            playVoice();
    }

    private void getServiceList(){
        Map<String,Object> map=new HashMap<>();
        map.put("topics_id",topId);
        String url;
        // The exam endpoint is used only when SpUtils.isClass is true and Constant.TYPE is 1;
        // every other case loads homework info.
        if(SpUtils.isClass(this)){
            if(Constant.TYPE==1){
                url= URLUtil.EXAM_INFO_URL;
            }else{
                url=URLUtil.HOMEWORK_INFO_URL;
            }
        }else{
            url=URLUtil.HOMEWORK_INFO_URL;
        }
        httpHelper.postPd(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson=new Gson();
                TopicsData topicsData=gson.fromJson(body,TopicsData.class);
                topicData=topicsData.getData();
                // The fetched list replaces dataList, and recordList is rebuilt to match it entry
                // for entry, so mPosition must be a valid index before setContentData runs.
                dataList= topicData.getContent();
                if(recordList!=null) {
                    recordList.clear();
                }
                for(int i=0;i<dataList.size();i++){
                    RecordData recordData=new RecordData();
                    recordData.setId(dataList.get(i).getUnit_id());
                    recordData.setTitle(dataList.get(i).getTopic_text());
                    // Fixed initial path; the next button overwrites it with the recorded file's
                    // path.
                    recordData.setFilePath("X101X");
                    recordList.add(recordData);
                }
                setContentData();
            }
        });
    }

    /**
     * 设置音频录制参数
     */
    private void setParams(){
        recorderUtil=RecorderUtil.getInstance();
        recorderUtil.start();
        // The first progress tick comes 500 ms after recording starts; each UPDATA_CODE message
        // schedules the next one.
        handler.sendEmptyMessageDelayed(UPDATA_CODE,500);
    }

    private void showTop(String message){
        if(!TextUtils.isEmpty(message)) {
            toast.setText(message);
            toast.show();
        }
    }

    private void updateProgress(final int progress){
        // Posted to the UI thread so the progress bar is only touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });


    }

    private void play(String filePath){
        if(audioPlay!=null){
            audioPlay.playUrl(filePath);
        }else{
            // stop() nulls audioPlay, so each play after a stop gets a new AudioPlay.
            audioPlay=new AudioPlay();
            audioPlay.playUrl(filePath);
        }
    }
    private void stop(){
        if(audioPlay!=null){
            audioPlay.stopPlay();
            audioPlay=null;
        }else{
            audioPlay=null;
        }
    }

    /**
     * 上传数据
     */
    private void upToService(){
        Map<String,Object> map=new HashMap<>();
        String answer_index=dataList.get(mPosition).getUnit_id();
        String url;
        map.put("fun_user_id",SpUtils.getUserId(this));
        // The same class/TYPE branching as getServiceList picks both the id key and the endpoint:
        // exam_id with the exam media URL, homework_id with the class media URL, or homework_id
        // with the study media URL when not in a class.
        if(SpUtils.isClass(this)){
            if(Constant.TYPE==1){
                map.put("exam_id",taskId);
                url= URLUtil.POST_EXAM_MEDIA_URL;
            }else{
                map.put("homework_id",taskId);
                url= URLUtil.POST_MEDIA_URL;
            }
        }else{
            map.put("homework_id",taskId);
            url=URLUtil.POST_STUDY_MEDIA_URL;
        }

        map.put("answer_index",answer_index);
        // The cast result is capped at 100; for example a stored score of 106 is sent as 100.
        int scoreNum=(int)Utils.changeDouble(score);
        if(scoreNum>100){
            scoreNum=100;
        }
        map.put("score",scoreNum);
        File file=new File(mFileName);
        // The audio file is attached only if it exists on disk; score and ids are sent either way.
        if(file.exists()){
            map.put("file",new File(mFileName));
        }

        // The success callback is empty, so the upload does not hold up advancing to the next
        // item.
        httpHelper.upLoadFile(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {

            }
        });
    }

    /**
     * 开始录音
     */
    private void startRecording(){
        if(Utils.DetectionSDCardExists(this)){
            setParams();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord(){
    // Pending progress ticks are removed first so the bar stays at 0 after the reset below.
    handler.removeMessages(UPDATA_CODE);
        mProgress = 0;
        progressBar.setProgress(0);
        // Also reached when the button is released before permission was granted and recording
        // started.
        if(recorderUtil==null){//还没有开始过录音
            return;
        }
        recorderUtil.stop();
        mFileName=recorderUtil.getFileName();
        if(!TextUtils.isEmpty(mFileName)){
            // The take is played back while recognition runs.
            play(mFileName);
        final String disName=nameTxt.getText().toString().trim();
        Map<String,Object> map=new HashMap<>();
        map.put("file",new File(mFileName));
        // While this flag is true the next button refuses to advance; the success callback clears
        // it.
        isReading=true;
        httpHelper.upVoiceFile(RepeatActivity.this, URLUtil.READ_VOICE_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                isReading=false;
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    int error_code=jsonObject.optInt("error_code");
                    if(error_code==0){
                        JSONArray jsonArray=jsonObject.optJSONArray("data");
                            if(jsonArray.length()>0){
                                double scoreIndex=0;
                                for(int i=0;i<jsonArray.length();i++){
                                    String resultStr=jsonArray.get(i).toString().trim();
                                    // Each recognized string is compared with the item's displayed
                                    // text after Utils.format, and the similarities are summed.
                                    double num=Utils.SimilarDegree(Utils.format(disName),Utils.format(resultStr));
                                    scoreIndex+=num;
                                }
                                // summed similarity raises the base score of 90
                                double averageNum=scoreIndex*10;
                                score=90+averageNum;
                                // Bands: 93 or below shows score60, above 93 and below 97 shows
                                // score80, 97 or more shows score90. For example, one result with
                                // similarity 0.5 gives 90 + 5 = 95, which lands in the middle
                                // band.
                                if(score<=93){
                                    recordList.get(mPosition).setScore(score);
                                    showScore(R.mipmap.score60);
                                }else if(score>93&&score<97){
                                    recordList.get(mPosition).setScore(score);
                                    showScore(R.mipmap.score80);
                                }else{
                                    recordList.get(mPosition).setScore(score);
                                    showScore(R.mipmap.score90);
                                }
                            }else{
                                score=90;//没有识别出内容
                                recordList.get(mPosition).setScore(score);
                                showScore(R.mipmap.score60);
                            }


                    }else{
                        // A failed recognition clears the path, so the learner must record again
                        // before next works.
                        mFileName="";
                        showTop("识别失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mFileName="";
                    showTop("识别失败");
                }

            }
        });
        }else{
            mFileName="";
            showTop("您好像没有说话哟");
        }
    }


    private void showScore(int imageId){
        scoreLayout.setVisibility(View.VISIBLE);
        scoreShow.setBackgroundResource(imageId);
        // The score image is hidden again after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreLayout.setVisibility(View.GONE);
            }
        },1000);
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.repeat_next_bt:
                    stop();
                    // Advancing needs a recording for this item and a finished recognition,
                    // checked in that order.
                    if(TextUtils.isEmpty(mFileName)){
                        showTop("您好像没有说话哟");
                        return;
                    }
                    if(isReading){
                        showTop("正在识别，请稍候");
                        return;
                    }
                    // The path is stored before upload and before mPosition moves, so it lands on
                    // the current item.
                    recordList.get(mPosition).setFilePath(mFileName);
                    upToService();
                    if(mPosition<dataList.size()-1){
                        mPosition=mPosition+1;
                        setContentData();
                    }else if(mPosition+1==dataList.size()){
                        // The dialog receives this handler and SUCCESS_CODE; the SUCCESS_CODE
                        // branch of handleMessage opens the result screen.
                        commonDialog=new CommonDialog(RepeatActivity.this,handler,SUCCESS_CODE,"此题已做完",1);
                        commonDialog.show();
                    }
                    break;
                case R.id.repeat_voice_layout:
                    playVoice();
                    break;
            }
        }
    };

    private void playVoice(){
        // Guards against an empty or unset list, since this also runs from a tap on the voice area
        // before data has loaded.
        if(dataList!=null&&dataList.size()>0) {
            String voice = dataList.get(mPosition).getFile_video();
            if (!TextUtils.isEmpty(voice)) {
                play(voice);
            }
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS_CODE:if(commonDialog.isShowing()){
                    commonDialog.dismiss();
                }
                    Map<String, Object> map = new HashMap<>();
                    // Keys match what RepeatResultActivity reads: the topic id under TITLE and the
                    // task id under CODE.
                    map.put(Constant.LIST, recordList);
                    map.put(Constant.TITLE, topId);
                    map.put(Constant.CODE, taskId);
                    map.put(Constant.ID, topicData.getTopic_id());
                    WindowsUtil.jumpForMapResult(RepeatActivity.this, RepeatResultActivity.class, map, RESULT_CODE);
                    break;
                case UPDATA_CODE:
                    // Ticks stop at 100; stopRecord also removes pending ticks when the button is
                    // released.
                    if(mProgress<100){
                        try{
                            mProgress++;
                            updateProgress(mProgress);
                            handler.sendEmptyMessageDelayed(UPDATA_CODE,500);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    break;
            }
        }
    };

    public void recordPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if(permission != PackageManager.PERMISSION_GRANTED){
                // Several permissions are requested together, but onRequestPermissionsResult
                // checks only the first result, RECORD_AUDIO.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAPTURE_AUDIO_OUTPUT,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},RECORD_PERMISSION_CODE);
            }else{
                // Below Android M, permissions are granted at install, so recording starts at
                // once.
                startRecording();
            }
        }else{
            startRecording();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RESULT_CODE:
                if(data!=null){
                    // The result screen returns its map as a Serializable extra under the key
                    // "map".
                    Map<String, Object> map = (Map<String, Object>) data.getExtras().getSerializable("map");
                    if(map!=null){
                        String is_finish = map.get(Constant.IS_FINISH).toString();
                        // "0" is the retry choice: progress and position are reset and the list is
                        // fetched again, which rebuilds recordList; any other value returns from
                        // this screen.
                        if ("0".equals(is_finish)) {
                            if(recordList!=null){
                                recordList.clear();
                            }
                            mFileName = "";
                            mPosition = 0;
                            mProgress = 0;
                            getServiceList();
                        } else {
                            WindowsUtil.backForResult(this);
                        }
                    }

                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case RECORD_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If the finger was lifted while the permission dialog was open, nothing is
                    // recorded until the next press.
                    if(isPress){//授权时已松开则等下次按住再录
                        startRecording();
                    }
                }else{
                    Utils.show(this,"获取权限失败");
                }
                break;
            default:super.onRequestPermissionsResult(requestCode, permissions, grantResults);break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending progress ticks and an active recorder are stopped so neither outlives the
        // activity.
        handler.removeMessages(UPDATA_CODE);
        if(recorderUtil!=null){
            recorderUtil.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Item playback is stopped before leaving so the audio does not keep playing.
            stop();
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
