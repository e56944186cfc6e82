/*
 * Steps through the sentences of one translation topic, one at a time, and submits all answers in
 * a single request after the last one. The topic id, homework id and title arrive in the intent
 * map from TaskListActivity. getServiceList loads the sentences with Gson. Each tap on the next
 * button appends the current unit id and answer to two underscore-separated strings. On the last
 * sentence those strings, minus their trailing separator, are posted to the exam, homework or
 * study URL, and a successful post closes the screen with a result.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

public class TranslateActivity extends BaseActivity {

	private RelativeLayout mainLayout;
	private TextView nameTxt;
	private TextView titleTxt;
	private TextView nextBt;
	private EditText contentEt;
	private HttpHelper httpHelper;
	private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<TopicsData.TopicData.HomeWorkContentData>();
	private int mPosition = 0;
	private String topId = "";
	private String homework_id = "";
	/**
	 * Accumulated answers, each entry followed by "_". For units a and b answered "Hello_world"
	 * and "X", the two strings read "a_b_" and "Hello world_X_".
	 */
	private String answer_index = "";
	private String answer_content = "";
	private TopicsData.TopicData topicData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translate);
		initView();
		initData();
	}

	private void initView() {
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		mainLayout = (RelativeLayout) findViewById(R.id.translate_main_layout);

		mainLayout.setBackground(Utils.getBackGround(this,
				R.mipmap.common_fish_bg));

		nameTxt = (TextView) findViewById(R.id.translate_title_name);

		titleTxt = (TextView) findViewById(R.id.translate_question_title);
		nextBt = (TextView) findViewById(R.id.translate_next_bt);
		contentEt = (EditText) findViewById(R.id.translate_question_edit);
		nextBt.setOnClickListener(listener);
	}

	private void initData() {
		Map<String, Object> map = WindowsUtil.getMap(this);
		if (map != null) {
			topId = map.get(Constant.ID).toString();
			homework_id = map.get(Constant.TITLE).toString();
			String topic_title = map.get(Constant.CODE).toString();
			titleTxt.setText(topic_title);
			setTitle("翻译");
			getServiceList();
		}
	}

	private void getServiceList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topics_id", topId);
		String url;
		// Class users get the exam info URL when the task list set Constant.TYPE to 1 and the
		// homework info URL otherwise; other users always use the homework info URL.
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
			public void success(String body) {
				Gson gson = new Gson();
				TopicsData topicsData = gson
						.fromJson(body, TopicsData.class);
				topicData = topicsData.getData();
				// The fetched content replaces dataList while mPosition stays 0, so the first
				// sentence is shown.
				dataList = topicData.getContent();
				setContentData();
			}
		});
	}

	/**
	 * Shows progress as "n/total" in the title and clears the input for the new sentence. The
	 * button reads as submit on the last sentence and as next on the others.
	 */
	private void setContentData() {
		setTitle("翻译" + (mPosition + 1) + "/" + dataList.size());
		if (dataList != null && dataList.size() > 0) {
			Utils.hideKeyboard(this);
			contentEt.setText("");
			nameTxt.setText(dataList.get(mPosition).getTopic_text());
		}
		if (mPosition + 1 == dataList.size()) {
			nextBt.setText("提交");
		} else {
			nextBt.setText("下一题");
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.translate_next_bt:
				if (dataList.size() == 0) {//没有题目
					break;
				}
				String content = contentEt.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Utils.show(TranslateActivity.this, "请翻译");
				} else {
					// Taken before submitRest appends the current sentence, so the strings can be
					// restored once the request map already holds the full answers.
					String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
					submitRest();
					// With 3 sentences, taps at positions 0 and 1 advance and the tap at position
					// 2 takes the submit branch.
					if (mPosition < dataList.size() - 1) {
						mPosition++;
						setContentData();
					} else if(mPosition+1 == dataList.size()){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fun_user_id", SpUtils.getUserId(TranslateActivity.this));
						String url = "";
						// Class users post to the exam URL with exam_id when Constant.TYPE is 1,
						// and to the homework URL otherwise; other users post to the study
						// homework URL, all with homework_id.
						if (SpUtils.isClass(TranslateActivity.this)) {
							if(Constant.TYPE==1){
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
						// Drops the trailing separator, so "a_b_" is sent as "a_b".
						map.put("answer_index", answer_index.substring(0,answer_index.length()-1));
						map.put("answer_content", answer_content.substring(0,answer_content.length()-1));
						answer_index = doneIndex;//再次提交时不重复最后一题的答案
						answer_content = doneContent;
						PostTaskUtil.post(TranslateActivity.this, url, map, new PostTaskUtil.CallBack() {
							@Override
							public void success() {
								WindowsUtil.backForResult(TranslateActivity.this);
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void submitRest() {
		String index = dataList.get(mPosition).getUnit_id();
		String content = contentEt.getText().toString();

		answer_index += index + "_";
		if (TextUtils.isEmpty(content)) {
			Utils.show(TranslateActivity.this, "请翻译");
		} else if ("X".equals(content)) {
			answer_content += "X_";
		} else {
			answer_content += content.replace("_", " ") + "_";//"_"是答案的分隔符
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
