/*
 * Shows composition questions fetched from the server one at a time, collects a typed answer or a
 * picked photo for each, and submits all of them after the last one. initData reads the incoming
 * ids, getServiceList loads the questions into dataList, and setContentData renders the question
 * at mPosition. The next button adds each answer to answer_index and answer_content through
 * submitRest, then either advances or, on the last question, posts the joined strings. When a
 * photo was picked, imagePath is uploaded as a file with them. The flag isSelect decides whether
 * the user may move on and is reset for each question.
 */
package com.apple.app.task;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.util.Constant;
import com.apple.app.util.GlideImageLoader;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.PostTaskUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WritActivity extends BaseActivity{

    /**
     * Request code handed to GalleryFinal.openGallerySingle in callPhoto.
     */
    private static final int PHOTO_CODE = 1;
    /**
     * Request code for the camera and storage permission prompt; onRequestPermissionsResult
     * matches on it to resume callPhoto.
     */
    private static final int PHOTO_PERMISSION_CODE = 2;
    private RelativeLayout mainLayout;
    /**
     * Empty until the response in getServiceList replaces it, so the next button does nothing
     * before loading finishes.
     */
    private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<>();
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView nextBt;
    private Button photoBt;
    private EditText editText;

    /**
     * Index of the question shown; it only moves forward, one step per accepted answer.
     */
    private int mPosition = 0;

    /**
     * True once the current question has an answer, either non-empty text or a picked photo.
     * setContentData clears it for each new question, and a failed pick clears it too.
     */
    private boolean isSelect = false;
    /**
     * Path of the picked photo, kept across questions. Empty selects the plain form post at
     * submit; any other value selects the upload of that one file.
     */
    private String imagePath = "";
    private String topId = "";
    /**
     * Unit ids of answered questions, each followed by '_', e.g. "7_9_" after two answers; the
     * trailing '_' is cut before posting.
     */
    private String answer_index = "";
    /**
     * Answer texts in the same order as answer_index, each followed by '_'. Underscores the user
     * types become spaces so they cannot split an answer.
     */
    private String answer_content = "";
    /**
     * Sent as homework_id or exam_id on submit; read from the incoming map under Constant.TITLE.
     */
    private String homework_id = "";


    private HttpHelper httpHelper;
    private TopicsData.TopicData topicData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        // initView must run first: initData writes to titleTxt, and initView sets up GalleryFinal
        // before any photo can be picked.
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper = HttpHelper.getInstance();

        mainLayout = (RelativeLayout) findViewById(R.id.write_main_layout);
        mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_fish_bg));
        contentTxt = (TextView) findViewById(R.id.write_content);
        titleTxt = (TextView) findViewById(R.id.write_question_title);
        nextBt = (TextView) findViewById(R.id.write_next_bt);
        photoBt = (Button) findViewById(R.id.write_photo_bt);
        editText = (EditText) findViewById(R.id.write_content_edit);

        photoBt.setOnClickListener(listener);
        nextBt.setOnClickListener(listener);

        //配置主题
        ThemeConfig themeConfig = new ThemeConfig.Builder().build();
        //配置imageloader
        ImageLoader imageLoader = new GlideImageLoader();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnablePreview(true)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)
                .build();

        // Global picker setup; openGallerySingle in callPhoto depends on this having run.
        GalleryFinal.init(coreConfig);
    }

    private void initData(){
        // Without an incoming map nothing is loaded, and the screen keeps an empty question list.
        Map<String, Object> map = WindowsUtil.getMap(this);
        if(map != null){
            // Keys are read as given: Constant.ID holds the topic id, Constant.TITLE the homework
            // id and Constant.CODE the title text shown.
            topId = map.get(Constant.ID).toString();
            homework_id = map.get(Constant.TITLE).toString();
            String topic_title = map.get(Constant.CODE).toString();
            titleTxt.setText(topic_title);
            setTitle("作文");
            getServiceList();
        }
    }

    private void getServiceList(){
        Map<String, Object> map = new HashMap<>();
        map.put("topics_id", topId);
        String url;
        // The exam endpoint is used only when SpUtils.isClass is true and Constant.TYPE is 1.
        // Every other case reads homework info; submit follows the same rule.
        if(SpUtils.isClass(this)){
            if(Constant.TYPE == 1){
                url = URLUtil.EXAM_INFO_URL;
            }else{
                url = URLUtil.HOMEWORK_INFO_URL;
            }
        }else{
            url = URLUtil.HOMEWORK_INFO_URL;
        }
        httpHelper.postPd(this, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                TopicsData topicsData = gson.fromJson(body, TopicsData.class);
                topicData = topicsData.getData();
                // mPosition is still 0 here, so setContentData shows the first question.
                dataList = topicData.getContent();
                setContentData();
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.write_photo_bt:
                    photoGraph();
                    break;
                case R.id.write_next_bt:
                    if (dataList.size() == 0) {//没有题目
                        break;
                    }
                    String content = editText.getText().toString();
                    // Empty text leaves isSelect unchanged, so a photo picked for this question
                    // still counts as an answer.
                    if(!TextUtils.isEmpty(content)){
                        isSelect = true;
                    }

                    // Snapshot taken before submitRest adds this question, so the submit branch
                    // can roll the strings back afterwards. On earlier questions it is unused.
                    String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
                    // submitRest must run before mPosition moves, because it reads the unit id at
                    // mPosition.
                    if(isSelect){
                        submitRest();
                    }else{
                        Utils.show(WritActivity.this, "请做题");
                        break;
                    }

                    // Not the last question: advance and render the next one, which clears the
                    // edit box and isSelect.
                    if(mPosition<dataList.size()-1){
                        mPosition++;
                        setContentData();
                    }else if(mPosition+1==dataList.size()){
                        Map<String, Object> map = new HashMap<>();
                        map.put("fun_user_id", SpUtils.getUserId(WritActivity.this));
                        String url;
                        // No photo: form post through PostTaskUtil. Class mode picks the exam or
                        // homework URL by Constant.TYPE; otherwise the study URL is used.
                        if(TextUtils.isEmpty(imagePath)){
                            if(SpUtils.isClass(WritActivity.this)){
                                if(Constant.TYPE == 1){
                                    map.put("exam_id", homework_id);
                                    url = URLUtil.POST_EXAM_URL;
                                }else{
                                    map.put("homework_id", homework_id);
                                    url = URLUtil.POST_HOMEWORK_URL;
                                }
                            }else{
                                map.put("homework_id", homework_id);
                                url = URLUtil.POST_STUDY_HOMEWORK_URL;
                            }
                            // Drops the trailing '_' left by submitRest, so "7_9_" becomes "7_9".
                            map.put("answer_index", answer_index.substring(0, answer_index.length()-1));
                            map.put("answer_content", answer_content.substring(0, answer_content.length()-1));
                            PostTaskUtil.post(WritActivity.this, url, map, new PostTaskUtil.CallBack() {
                                @Override
                                public void success() {
                                    // Leaves the screen with a result only from the success
                                    // callback.
                                    WindowsUtil.backForResult(WritActivity.this);
                                }
                            });
                        }else{
                            // Photo picked: the same id and URL rules apply, but with the media
                            // endpoints, and the file goes into the same map for upload.
                            if(SpUtils.isClass(WritActivity.this)){
                                if(Constant.TYPE == 1){
                                    map.put("exam_id", homework_id);
                                    url = URLUtil.POST_EXAM_MEDIA_URL;
                                }else{
                                    map.put("homework_id", homework_id);
                                    url = URLUtil.POST_MEDIA_URL;
                                }
                            }else{
                                map.put("homework_id", homework_id);
                                url = URLUtil.POST_STUDY_MEDIA_URL;
                            }
                            map.put("answer_index", answer_index.substring(0, answer_index.length()-1));
                            map.put("answer_content", answer_content.substring(0, answer_content.length()-1));
                            map.put("file", new File(imagePath));
                            httpHelper.upLoadFile(WritActivity.this, url, map, new HttpHelper.HttpCallBack() {
                                @Override
                                public void success(String body) {
                                    WindowsUtil.backForResult(WritActivity.this);
                                }
                            });
                        }
                        // Restoring the snapshot taken before submitRest removes the last answer
                        // right away, without waiting for either callback.
                        answer_index = doneIndex;//再次提交时不重复最后一题的答案
                        answer_content = doneContent;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On Android 6.0 and later the camera grant is checked at runtime. If it is missing, camera
     * and storage are both requested, and the picker opens from onRequestPermissionsResult. Older
     * versions open the picker directly.
     */
    public void photoGraph(){// 分两种权限，这是相机 确定android版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(WritActivity.this, Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WritActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_PERMISSION_CODE);
            }else{
                callPhoto();
            }
        }else{
            callPhoto();
        }
    }

    private void callPhoto(){
        // If no external storage is detected, the picker is not opened.
        if(Utils.DetectionSDCardExists(this)){
            GalleryFinal.openGallerySingle(PHOTO_CODE, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // Single-selection mode, so the first entry is the chosen photo; it replaces
                    // any earlier path.
                    imagePath = resultList.get(0).getPhotoPath();
                    isSelect = true;
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // A failed pick clears the answered flag but keeps any earlier imagePath.
                    isSelect = false;
                }
            });
        }
    }

    private void setContentData(){
        // Each question starts unanswered, so new text or a new photo pick is needed before moving
        // on.
        isSelect = false;
        // Shows the 1-based position, e.g. "作文2/5" for the second of five questions.
        setTitle("作文" + (mPosition+1) + "/" + dataList.size());
        if(dataList != null && dataList.size()>0){
            Utils.hideKeyboard(this);
            editText.setText("");
            contentTxt.setText(dataList.get(mPosition).getTopic_text());
        }
        // The last question relabels the button to submit; the others show next.
        if(mPosition+1==dataList.size()){
            nextBt.setText("提交");
        }else{
            nextBt.setText("下一题");
        }
    }

    private void submitRest(){
        // With unit id 9 and text "a_b", answer_index gains "9_" and answer_content gains "a b_".
        String index = dataList.get(mPosition).getUnit_id();
        answer_content = answer_content + editText.getText().toString().replace("_", " ") + "_";//"_"是答案的分隔符
        answer_index = answer_index + index + "_";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PHOTO_PERMISSION_CODE:
                // Only the first result, the camera grant, decides whether the picker opens; a
                // denial shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoto();
                    return;
                }else{
                    Utils.show(WritActivity.this, "获取权限失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through WindowsUtil.back and is consumed, so super.onKeyDown is not
        // called for it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
