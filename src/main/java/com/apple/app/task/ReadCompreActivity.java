/*
 * Runs one reading-comprehension topic: it loads a passage and its multiple-choice questions,
 * steps through them one at a time and submits all the chosen letters together on the last one.
 * The launching map gives the topic id, the homework id and the topic title. getServiceList
 * fetches the topic through Gson, and setContentData then draws the question at mPosition. Option
 * taps record the choice in contentList and tabTag, and the next button appends that answer to
 * answer_index and answer_content through submitRest before it advances or posts. Both the fetch
 * URL and the submit URL depend on SpUtils.isClass and the shared Constant.TYPE.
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

public class ReadCompreActivity extends BaseActivity {

    private HttpHelper httpHelper;

    private RelativeLayout mainLayout = null;

    private TextView contentTxt = null;

    private TextView titleTxt = null;

    private TextView listTitleTxt = null;

    private TextView aTxt = null;

    private TextView bTxt = null;

    private TextView cTxt = null;

    private TextView dTxt = null;

    private TextView nextBt = null;

    private RelativeLayout aLayout = null;

    private RelativeLayout bLayout = null;

    private RelativeLayout cLayout = null;

    private RelativeLayout dLayout = null;

    /**
     * Questions of the topic; it stays empty until the server's content list replaces it after
     * loading.
     */
    private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<TopicsData.TopicData.HomeWorkContentData>();

    /**
     * Index of the question on screen; it only moves forward, from 0 to dataList.size() - 1.
     */
    private int mPosition = 0;

    /**
     * One entry per question holding the chosen option's text, or "X" while the question is
     * unanswered; it is sized to dataList when the topic loads.
     */
    private List<String> contentList = new ArrayList<String>();

    private String topId = "";

    private String homework_id = "";//任务ID，提交时需

    private TopicsData.TopicData topicData ;

    private String answer_index = "";//单元内容ID，提交时需

    private String answer_content = "";//用户填写内容，提交时需

    /**
     * Index of the last tapped option, 0 to 3 for A to D, which submitRest uses to pick the
     * letter.
     */
    private int tabTag = 0;//按钮标志位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_comprehension);
        initView();
        initData();
    }

    private void initView() {
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        mainLayout = (RelativeLayout) findViewById(R.id.reading_comprehension_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_fish_bg));
        contentTxt = (TextView) findViewById(R.id.reading_comprehension_content);
        titleTxt = (TextView) findViewById(R.id.reading_comprehension_question_title);
        listTitleTxt = (TextView) findViewById(R.id.reading_comprehension_list_title);
        aTxt = (TextView) findViewById(R.id.reading_comprehension_a_content);
        bTxt = (TextView) findViewById(R.id.reading_comprehension_b_content);
        cTxt = (TextView) findViewById(R.id.reading_comprehension_c_content);
        dTxt = (TextView) findViewById(R.id.reading_comprehension_d_content);
        nextBt = (TextView) findViewById(R.id.reading_comprehension_next_bt);
        aLayout = (RelativeLayout) findViewById(R.id.reading_comprehension_a_layout);
        bLayout = (RelativeLayout) findViewById(R.id.reading_comprehension_b_layout);
        cLayout = (RelativeLayout) findViewById(R.id.reading_comprehension_c_layout);
        dLayout = (RelativeLayout) findViewById(R.id.reading_comprehension_d_layout);
        aLayout.setOnClickListener(listener);
        bLayout.setOnClickListener(listener);
        cLayout.setOnClickListener(listener);
        dLayout.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);
    }

    private void initData() {
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            // Expects the key layout written by PlateTaskListActivity, where ID holds the topic
            // id, TITLE the homework id and CODE the topic title; a missing entry throws.
            topId = map.get(Constant.ID).toString();
            homework_id = map.get(Constant.TITLE).toString();
            String topic_title = map.get(Constant.CODE).toString();
            titleTxt.setText(topic_title);
            setTitle("阅读理解");
            getServiceList();
        }
    }

    private void getServiceList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topics_id", topId);

        String url;
        // Class users fetch from the exam URL only when Constant.TYPE is 1; every other case,
        // including all non-class users, uses the homework URL.
        if (SpUtils.isClass(this)) {
            if (Constant.TYPE == 1) {
                url = URLUtil.EXAM_INFO_URL;
            } else {
                url = URLUtil.HOMEWORK_INFO_URL;
            }
        } else {
            url = URLUtil.HOMEWORK_INFO_URL;
        }

        httpHelper.postPd(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String msg) {
                Gson gson = new Gson();
                // The whole response is mapped onto TopicsData; the passage text goes to
                // contentTxt and the question list becomes dataList.
                TopicsData topicsData = gson.fromJson(msg, TopicsData.class);
                topicData = topicsData.getData();
                dataList = topicData.getContent();

                contentTxt.setText(topicData.getTopic_content());
                // Every question starts as "X" so the next button can recognise an unanswered one;
                // with three questions, contentList becomes [X, X, X].
                if (contentList != null)
                    contentList.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    contentList.add(i, "X");
                }

                // Called only once the response has arrived, because setContentData reads
                // dataList.
                setContentData();
            }
        });

    }

    /**
     * Redraws the question at mPosition and resets every option color to white so no earlier
     * highlight carries over. Option D is hidden when its text is empty, and the button reads 提交
     * on the last question and 下一题 otherwise. For example, index 1 of 3 questions gives the title
     * 阅读理解2/3.
     */
    private void setContentData() {
        setTitle("阅读理解" + (mPosition + 1) + "/" + dataList.size());
        aTxt.setTextColor(getResources().getColor(R.color.white_color));
        bTxt.setTextColor(getResources().getColor(R.color.white_color));
        cTxt.setTextColor(getResources().getColor(R.color.white_color));
        dTxt.setTextColor(getResources().getColor(R.color.white_color));
        if (dataList != null && dataList.size() > 0) {
            listTitleTxt.setText(dataList.get(mPosition).getTopic_text());
            aTxt.setText(dataList.get(mPosition).getOption_a());
            bTxt.setText(dataList.get(mPosition).getOption_b());
            cTxt.setText(dataList.get(mPosition).getOption_c());
            String dStr = dataList.get(mPosition).getOption_d();
            if (!TextUtils.isEmpty(dStr)) {
                dTxt.setText(dStr);
                dLayout.setVisibility(View.VISIBLE);
            } else {
                dLayout.setVisibility(View.GONE);
            }

        }
        if (mPosition + 1 == dataList.size()) {
            nextBt.setText("提交");
        } else {
            nextBt.setText("下一题");
        }
    }

    //数据拼接
    private void submitRest() {
        // Appends the question's unit id and the letter for tabTag, each followed by "_"; after
        // choosing B for unit 12 and D for unit 13, the strings read "12_13_" and "B_D_".
        String index = dataList.get(mPosition).getUnit_id();
        String content = contentList.get(mPosition);
        answer_index += index + "_";
        switch (tabTag) {
            case 0:
                if ("X".equals(content))
                    answer_content += "X_";
                else
                    answer_content += "A_";
                break;
            case 1:
                if ("X".equals(content))
                    answer_content += "X_";
                else
                    answer_content += "B_";
                break;
            case 2:
                if ("X".equals(content))
                    answer_content += "X_";
                else
                    answer_content += "C_";
                break;
            case 3:
                if ("X".equals(content))
                    answer_content += "X_";
                else
                    answer_content += "D_";
                break;
        }
    }

    /**
     * Handles the four option rows and the next button; an option tap overwrites the current
     * question's answer, so tapping a different option simply changes the choice.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reading_comprehension_a_layout:
                    String aStr = aTxt.getText().toString();
                    // Stores the option text, not the letter; submitRest takes the letter from
                    // tabTag and uses this text only to tell answered questions from unanswered
                    // ones.
                    contentList.set(mPosition, aStr);
                    tabTag = 0;
                    aTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.reading_comprehension_b_layout:
                    String bStr = bTxt.getText().toString();
                    contentList.set(mPosition, bStr);
                    tabTag = 1;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.reading_comprehension_c_layout:
                    String cStr = cTxt.getText().toString();
                    contentList.set(mPosition, cStr);
                    tabTag = 2;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    dTxt.setTextColor(getResources().getColor(R.color.white_color));
                    break;
                case R.id.reading_comprehension_d_layout:
                    String dStr = dTxt.getText().toString();
                    contentList.set(mPosition, dStr);
                    tabTag = 3;
                    aTxt.setTextColor(getResources().getColor(R.color.white_color));
                    bTxt.setTextColor(getResources().getColor(R.color.white_color));
                    cTxt.setTextColor(getResources().getColor(R.color.white_color));
                    dTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
                    break;
                case R.id.reading_comprehension_next_bt:
                    // With no questions loaded the tap does nothing, which also keeps
                    // contentList.get from running on an empty list.
                    if (dataList.size() == 0) {//没有题目
                        break;
                    }
                    String content =  contentList.get(mPosition);
                    // A value still equal to "X" means no option was tapped for this question, so
                    // the user is prompted and nothing advances.
                    if("X".equals(content))
                    {
                        Utils.show(ReadCompreActivity.this,"请选择");
                    }
                    else
                    {
                        // The strings are saved before this question's answer is appended, so they
                        // can be rolled back after a submit attempt.
                        String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
                        submitRest();
                        // Before the last question, the answer stays in the strings and the next
                        // question is drawn; on the last one, everything is posted.
                        if (mPosition < dataList.size() - 1) {
                            mPosition = mPosition + 1;
                            setContentData();
                        } else if (mPosition + 1 == dataList.size()) {
                            //提交
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("fun_user_id", SpUtils.getUserId(ReadCompreActivity.this));
                            String url = null;
                            // Class users send exam_id to the exam submit URL when Constant.TYPE
                            // is 1 and homework_id to the homework submit URL otherwise; non-class
                            // users send homework_id to the study homework URL.
                            if (SpUtils.isClass(ReadCompreActivity.this)) {
                                if (Constant.TYPE == 1) {
                                    map.put("exam_id", homework_id);
                                    url = URLUtil.POST_EXAM_URL;
                                } else {
                                    map.put("homework_id", homework_id);
                                    url = URLUtil.POST_HOMEWORK_URL;
                                }
                            } else {
                                map.put("homework_id", homework_id);
                                url = URLUtil.POST_STUDY_HOMEWORK_URL;
                            }

                            // Each string is cut by one character to drop the trailing "_", so
                            // "12_13_" becomes "12_13" and "B_D_" becomes "B_D"; neither can be
                            // empty here, because submitRest has just appended to both.
                            map.put("answer_index", answer_index.substring(0, answer_index.length() - 1));
                            map.put("answer_content", answer_content.substring(0, answer_content.length() - 1));
                            // Restoring the saved strings means that tapping submit again, for
                            // example after a failed post, appends the last answer once rather
                            // than twice.
                            answer_index = doneIndex;//再次提交时不重复最后一题的答案
                            answer_content = doneContent;
                            PostTaskUtil.post(ReadCompreActivity.this, url, map, new PostTaskUtil.CallBack() {
                                @Override
                                public void success() {
                                    // Only a successful post closes this screen with a result.
                                    WindowsUtil.backForResult(ReadCompreActivity.this);
                                }
                            });

                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key is consumed and leaves through WindowsUtil.back without a result; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            WindowsUtil.back(this);
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

}
