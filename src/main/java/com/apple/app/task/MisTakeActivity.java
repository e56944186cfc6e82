/*
 * Takes a user through a correction exercise one item at a time and posts all the answers in one
 * request. initData reads the topic id, homework id and heading from the intent. getServiceList
 * picks the exam or homework info URL from SpUtils.isClass and the shared Constant.TYPE, then
 * parses the reply with Gson into dataList. The yes and no buttons switch between a "√" answer and
 * typed text. The next button records the answer through submitRest, then either advances or, on
 * the last item, posts everything and returns a result when the post succeeds.
 */
package com.apple.app.task;

import android.graphics.Color;
import android.os.Bundle;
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

public class MisTakeActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private HttpHelper httpHelper;
	private TopicsData.TopicData topicData;
	/**
	 * The server's content list replaces this list, and mPosition indexes into it.
	 */
	private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<>();
	private TextView nameTxt, titleTxt, yesBt, noBt, nextBt;
	private EditText contentEt;
	private int mPosition = 0;
	/**
	 * When true, the current item is marked correct, and submitRest records "√" instead of the
	 * edit text.
	 */
	private boolean isSelect = false;
	private String topId = "", homework_id = "";
	/**
	 * Both strings grow with one entry per answered item, each followed by "_", for example
	 * "11_12_" and "√_cat_".
	 */
	private String answer_index = "", answer_content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mistake);
		initView();
		initData();
	}

	private void initView() {
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		mainLayout=(RelativeLayout)findViewById(R.id.mistake_main_layout);
		mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_fish_bg));
		nameTxt = (TextView) findViewById(R.id.mistake_question_head_hint);
		titleTxt = (TextView) findViewById(R.id.mistake_question_title);
		yesBt = (TextView) findViewById(R.id.mistake_question_yes_bt);
		noBt = (TextView) findViewById(R.id.mistake_question_no_bt);
		nextBt = (TextView) findViewById(R.id.mistake_next_bt);
		contentEt = (EditText) findViewById(R.id.mistake_question_edit);
		// 设置监听
		yesBt.setOnClickListener(listener);
		noBt.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
	}

	private void initData() {
		Map<String, Object> intentMap = WindowsUtil.getMap(this);
		if (intentMap != null) {
			// ID carries the topic id, TITLE the homework id and CODE the heading text; with a
			// null map nothing is loaded.
			topId = intentMap.get(Constant.ID).toString();
			homework_id = intentMap.get(Constant.TITLE).toString();
			String topic_title = intentMap.get(Constant.CODE).toString();
			titleTxt.setText(topic_title);
			setTitle("改错");
			getServiceList();
		}
	}

	/***** 获取题目*****/
	private void getServiceList() {

		Map<String, Object> map = new HashMap<>();
		map.put("topics_id", topId);
		String url="";
		// The exam endpoint is used only in class mode with Constant.TYPE equal to 1.
		if(SpUtils.isClass(this)){
			if(Constant.TYPE==1){
				url= URLUtil.EXAM_INFO_URL;
			}else{
				url= URLUtil.HOMEWORK_INFO_URL;
			}
		}else{
			url= URLUtil.HOMEWORK_INFO_URL;
		}
		httpHelper.postPd(this,url, map, new HttpHelper.HttpCallBack() {

			@Override
			public void success(String result) {
				Gson gson = new Gson();
				TopicsData topicsData = gson.fromJson(result, TopicsData.class);
				topicData = topicsData.getData();
				dataList = topicData.getContent();
				setContentData();
			}
		});

	}

	/**
	 * Resets the √ state and text color for the item at mPosition and shows its 1-based position,
	 * such as 2/5. Each '#' in the topic text becomes a line break.
	 */
	private void setContentData() {
		isSelect = false;
		contentEt.setTextColor(Color.BLACK);
		setTitle("改错" + (mPosition + 1) + "/" + dataList.size());
		if (dataList != null && dataList.size() > 0) {
			Utils.hideKeyboard(this);
			contentEt.setText("");
			nameTxt.setText(dataList.get(mPosition).getTopic_text()
					.replace("#", "\n"));
		}
		// With 5 items, mPosition 4 gives 4 + 1 == 5, so the button label switches to submit.
		if (mPosition + 1 == dataList.size()) {
			nextBt.setText("提交");
		} else {
			nextBt.setText("下一题");
		}
	}

	/**
	 * Appends the current item's unit id and answer; underscores typed by the user become spaces
	 * so they cannot split an answer.
	 */
	private void submitRest() {
		String id = dataList.get(mPosition).getUnit_id();
		String con = contentEt.getText().toString();
		answer_index = answer_index + id + "_";
		if (isSelect) {
			answer_content = answer_content + "√" + "_";
		} else {
			answer_content = answer_content + con.replace("_", " ") + "_";//"_"是答案的分隔符
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mistake_question_yes_bt:// √

				// √ mode shows larger green text with the cursor hidden, and × clears back to
				// editable black text and resets isSelect.
				isSelect = true;
				contentEt.setText("√");
				contentEt.setTextSize(18);
				contentEt.setTextColor(getResources().getColor(
						R.color.green_color_0f660f));
				contentEt.setCursorVisible(false);
				break;
			case R.id.mistake_question_no_bt:// ×
				isSelect = false;
				contentEt.setText("");
				contentEt.setTextSize(16);
				contentEt.setTextColor(Color.BLACK);
				contentEt.requestFocus();
				break;

			case R.id.mistake_next_bt:
				// An empty list records and sends nothing.
				if (dataList.size() == 0) {//没有题目
					break;
				}
				// These are snapshots of the earlier items' answers, taken before the current item
				// is appended.
				String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
				submitRest();
				if (mPosition < dataList.size() - 1) {
					mPosition++;
					setContentData();
				} else if (mPosition + 1 == dataList.size()) {
					Map<String, Object> map = new HashMap<>();
					map.put("fun_user_id", SpUtils.getUserId(MisTakeActivity.this));
					String url="";
					// Class mode with TYPE 1 sends exam_id to the exam endpoint, and other class
					// mode sends homework_id to the homework endpoint. Outside class mode,
					// homework_id goes to the study endpoint.
					if(SpUtils.isClass(MisTakeActivity.this)){
						if(Constant.TYPE==1){
							map.put("exam_id",homework_id);
							url= URLUtil.POST_EXAM_URL;
						}else{
							map.put("homework_id", homework_id);
							url= URLUtil.POST_HOMEWORK_URL;
						}
					}else{
						map.put("homework_id", homework_id);
						url= URLUtil.POST_STUDY_HOMEWORK_URL;
					}
					// The trailing separator is dropped, so "11_12_" becomes "11_12"; submitRest
					// has just appended, so neither string is empty.
					map.put("answer_index", answer_index.substring(0,
							answer_index.length() - 1));
					map.put("answer_content", answer_content.substring(0,
							answer_content.length() - 1));
					// Rolling back to the snapshot means a second press after a failed post
					// appends the last answer once, not twice.
					answer_index = doneIndex;//再次提交时不重复最后一题的答案
					answer_content = doneContent;

					PostTaskUtil.post(MisTakeActivity.this, url,
							map, new PostTaskUtil.CallBack() {

								@Override
								public void success() {
									// The screen returns to its caller with a result only after a
									// successful post.
									WindowsUtil.backForResult(MisTakeActivity.this);
								}
							});
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			WindowsUtil.back(this);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
