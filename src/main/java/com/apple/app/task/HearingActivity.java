/*
 * Runs a listening quiz of multiple-choice questions shown one at a time. It reads a topic id,
 * homework or exam id and title from WindowsUtil.getMap, posts the topic id to a detail URL and
 * parses the reply into one question per item. Tapping an option records the choice in contentList
 * and tabTag. The next button appends that question's unit id and letter to two
 * underscore-separated strings. On the last question both strings go to a homework or exam
 * endpoint, picked by SpUtils.isClass and the shared static Constant.TYPE, and the screen returns
 * to its caller once the post succeeds.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.util.AudioPlay;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.PostTaskUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HearingActivity extends BaseActivity {

    private RelativeLayout mainLayout;

    private RelativeLayout voiceBt;
    private TextView titleTxt,aTxt,bTxt,cTxt,dTxt;
    private TextView nextBt;
    private RelativeLayout aLayout,bLayout,cLayout,dLayout;
    private AudioPlay classPlay;
    private HttpHelper httpHelper;

    /**
     * Parsed reply payload; only its content list is used.
     */
    private TopicsData.TopicData topicData;
    /**
     * Questions in display order, indexed by mPosition.
     */
    private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<>();

    /**
     * Index of the question on screen; it only moves forward, one step per accepted next tap.
     */
    private int mPosition = 0;
    /**
     * Runs parallel to dataList: "X" until an option is tapped, then that option's displayed text.
     * Only used to check that a choice was made before moving on.
     */
    private List<String> contentList = new ArrayList<>();

    private String topId = "";
    /**
     * Homework or exam id, sent under homework_id or exam_id on submit.
     */
    private String homework_id = "";
    /**
     * Accumulates "unitId_" for every answered question, in order, always ending with an
     * underscore until trimmed at submit.
     */
    private String answer_index = "";
    /**
     * Accumulates the chosen letters as "A_", "B_" and so on, kept in step with answer_index.
     */
    private String answer_content = "";
    /**
     * Last tapped option, 0 to 3 for A to D, read by submitRest. It is not reset between
     * questions, but a new question starts at "X", so a fresh tap is needed before it is read
     * again.
     */
    private int tabTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hearing);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        classPlay = new AudioPlay();
        httpHelper = HttpHelper.getInstance();
        mainLayout = (RelativeLayout) findViewById(R.id.hearing_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_fish_bg));
        voiceBt = (RelativeLayout) findViewById(R.id.hearing_voice_record_bt);
        titleTxt = (TextView) findViewById(R.id.hearing_question_title);
        aTxt = (TextView) findViewById(R.id.hearing_a_content);
        bTxt = (TextView) findViewById(R.id.hearing_b_content);
        cTxt = (TextView) findViewById(R.id.hearing_c_content);
        dTxt = (TextView) findViewById(R.id.hearing_d_content);
        nextBt = (TextView) findViewById(R.id.hearing_next_bt);
        aLayout = (RelativeLayout) findViewById(R.id.hearing_a_layout);
        bLayout = (RelativeLayout) findViewById(R.id.hearing_b_layout);
        cLayout = (RelativeLayout) findViewById(R.id.hearing_c_layout);
        dLayout = (RelativeLayout) findViewById(R.id.hearing_d_layout);

        aLayout.setOnClickListener(listener);
        bLayout.setOnClickListener(listener);
        cLayout.setOnClickListener(listener);
        dLayout.setOnClickListener(listener);
        voiceBt.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);
    }

    private void initData(){
        Map<String,Object> map = WindowsUtil.getMap(this);
        // When no map is passed nothing is requested and the screen stays empty. ID, TITLE and
        // CODE match the keys MainExamListActivity.intentToOther puts.
        if (map != null){
            topId = map.get(Constant.ID).toString();
            homework_id = map.get(Constant.TITLE).toString();
            String topic_title = map.get(Constant.CODE).toString();
            titleTxt.setText(topic_title);
            setTitle("听力");
            getServiceList();
        }
    }

    private void getServiceList(){
        Map<String ,Object> map = new HashMap<>();
        map.put("topics_id",topId);
        String url = "";
        // The exam detail URL is used only in class mode with Constant.TYPE equal to 1, which
        // MainExamListActivity sets before opening this screen. Every other case uses the homework
        // detail URL.
        if (SpUtils.isClass(this)){
            if (Constant.TYPE == 1){
                url = URLUtil.EXAM_INFO_URL;
            }else {
                url = URLUtil.HOMEWORK_INFO_URL;
            }

        }else {
            url = URLUtil.HOMEWORK_INFO_URL;
        }
        httpHelper.postPd(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                TopicsData data = gson.fromJson(body,TopicsData.class);
                topicData = data.getData();
                dataList = topicData.getContent();
                // contentList is rebuilt to the same length as dataList so that indexing it by
                // mPosition stays in range.
                if (contentList != null)
                    contentList.clear();
                // "X" marks a question that has not been answered yet
                for (int i = 0; i < dataList.size(); i++){
                    contentList.add(i,"X");
                }
                // The first question is drawn only after data arrives, because setContentData
                // reads dataList.
                setContentData();
            }
        });
    }

    private void playVoice(){
        // Plays the current question's file_video URL on demand; nothing plays automatically.
        String voice = dataList.get(mPosition).getFile_video();
        classPlay.playUrl(voice);
    }

    private void setContentData(){
        setTitle("听力" + (mPosition + 1) + "/" + dataList.size());

        // Resets all four options to white so the previous question's red highlight does not carry
        // over.
        aTxt.setTextColor(getResources().getColor(R.color.white_color));
        bTxt.setTextColor(getResources().getColor(R.color.white_color));
        cTxt.setTextColor(getResources().getColor(R.color.white_color));
        dTxt.setTextColor(getResources().getColor(R.color.white_color));

        if (dataList != null && dataList.size() > 0){
            aTxt.setText(dataList.get(mPosition).getOption_a());
            bTxt.setText(dataList.get(mPosition).getOption_b());
            cTxt.setText(dataList.get(mPosition).getOption_c());
            String dStr = dataList.get(mPosition).getOption_d();
            // Questions without option D hide its row, leaving a three-option question.
            if (!TextUtils.isEmpty(dStr)){
                dTxt.setText(dStr);
                dLayout.setVisibility(View.VISIBLE);
            }else {
                dLayout.setVisibility(View.GONE);
            }
        }
        setTypeface(aTxt);
        setTypeface(bTxt);
        setTypeface(cTxt);
        setTypeface(dTxt);

        // The last question shows the submit label. For example, with 5 questions mPosition 4
        // gives 4 + 1 == 5.
        if ((mPosition + 1) == dataList.size()){
            nextBt.setText("提交");
        }else {
            nextBt.setText("下一题");
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.hearing_voice_record_bt:
                    playVoice();
                    break;
                case R.id.hearing_next_bt:
                    if (dataList.size() == 0) {//没有题目
                        break;
                    }
                    // The current question's entry is read before anything is appended, so an
                    // unanswered question shows a prompt and changes no state.
                    String content = contentList.get(mPosition);
                    if ("X".equals(content)){
                        Utils.show(HearingActivity.this,"请选择");
                    }else {
                        String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
                        // The current answer is appended before deciding whether to advance or
                        // submit, so the last question's answer is part of the post.
                        submitRest();
                        if (mPosition < (dataList.size() - 1)){
                            mPosition ++;
                            setContentData();
                        }else if ((mPosition + 1) == dataList.size()){
                            String url = "";
                            Map<String ,Object> map =new HashMap<>();
                            map.put("fun_user_id",SpUtils.getUserId(HearingActivity.this));
                            if (!SpUtils.isClass(HearingActivity.this)){
                                url = URLUtil.POST_STUDY_HOMEWORK_URL;
                                map.put("homework_id",homework_id);
                            }else {
                                if (Constant.TYPE == 1){
                                    url = URLUtil.POST_EXAM_URL;
                                    map.put("exam_id",homework_id);
                                }else {
                                    url = URLUtil.POST_HOMEWORK_URL;
                                    map.put("homework_id",homework_id);
                                }
                            }
                            // The trailing underscore is cut off. For example, unit ids 7 and 9
                            // answered B then A give "7_9_" and "B_A_", which are sent as "7_9"
                            // and "B_A".
                            map.put("answer_index",answer_index.substring(0,answer_index.length() - 1));
                            map.put("answer_content",answer_content.substring(0,answer_content.length() - 1));
                            answer_index = doneIndex;//再次提交时不重复最后一题的答案
                            answer_content = doneContent;

                            // Only a successful post leaves the screen; otherwise the user stays
                            // on the last question and can tap submit again.
                            PostTaskUtil.post(HearingActivity.this, url, map, new PostTaskUtil.CallBack() {
                                @Override
                                public void success() {
                                    WindowsUtil.backForResult(HearingActivity.this);
                                }
                            });
                        }
                    }
                    break;
                // Each option tap stores the displayed text so the "X" check passes, sets tabTag
                // to the option's slot, and highlights only that option in red.
                case R.id.hearing_a_layout:
                    String aStr = aTxt.getText().toString();
                    contentList.set(mPosition,aStr);
                    tabTag = 0;
                    aTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.hearing_b_layout:
                    String bStr = bTxt.getText().toString();
                    contentList.set(mPosition,bStr);
                    tabTag = 1;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.hearing_c_layout:
                    String cStr = cTxt.getText().toString();
                    contentList.set(mPosition,cStr);
                    tabTag = 2;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.hearing_d_layout:
                    String dStr = dTxt.getText().toString();
                    contentList.set(mPosition,dStr);
                    tabTag = 3;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    break;
            }
        }
    };

    /**
     * Appends the current question's unit id and chosen letter. For example, unit id "12" with
     * tabTag 1 adds "12_" and "B_". tabTag is only ever set to 0 to 3 by the option taps, so one
     * of the four cases always matches.
     */
    private void submitRest(){

        String index = dataList.get(mPosition).getUnit_id();

        answer_index = answer_index + index + "_";

        switch (tabTag){
            case 0:
                answer_content = answer_content + "A_";
                break;
            case 1:
                answer_content = answer_content + "B_";
                break;
            case 2:
                answer_content = answer_content + "C_";
                break;
            case 3:
                answer_content = answer_content + "D_";
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any audio still playing when the screen goes away.
        classPlay.stopPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through WindowsUtil.back and consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
