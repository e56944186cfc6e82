/*
 * Result screen for the Chinese-English matching exercise. It reads the answer list and homework
 * id passed in by the caller, counts how many chosen words equal the correct ones, and lists each
 * answer through ChineseEnglishResultAdapter. The retry button returns IS_FINISH "0", which
 * ChineseEnglishActivity treats as a restart. Submit posts the answers and returns IS_FINISH "1"
 * once the post succeeds.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.ChineseEnglishResultAdapter;
import com.apple.app.task.bean.AligData;
import com.apple.app.util.Constant;
import com.apple.app.util.PostTaskUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 中英结果 */
public class ChinaEnglishResultActivity extends BaseActivity {

	private RelativeLayout mainLayout;
	private TextView nameTxt, titleTxt, tryBt, nextBt;
	private ListView listView;
	private List<AligData> list = new ArrayList<AligData>();
	/**
	 * Id the answers belong to; it is sent as homework_id or exam_id depending on the account
	 * state.
	 */
	private String homework_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_spelling_result);
		initView();
		initData();
	}

	private void initView() {
		leftBack(null);
		mainLayout = (RelativeLayout) findViewById(R.id.word_spelling_result_main_layout);
		nameTxt = (TextView) findViewById(R.id.word_spelling_result_title_content);
		titleTxt = (TextView) findViewById(R.id.word_spelling_result_title_name_layout);
		tryBt = (TextView) findViewById(R.id.word_spelling_result_try_bt);
		nextBt = (TextView) findViewById(R.id.word_spelling_result_next_bt);
		listView = (ListView) findViewById(R.id.word_spelling_result_list_content);

		mainLayout.setBackground(Utils.getBackGround(this,
				R.mipmap.common_bg));
		titleTxt.setText("英汉对照结果");
		tryBt.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
	}

	private void initData() {
		Map<String, Object> map = WindowsUtil.getMap(this);
		if (map != null) {
			list = (List<AligData>) map.get(Constant.LIST);
			homework_id = map.get(Constant.CODE).toString();
			int num = 0;
			if (list != null && list.size() > 0) {
				for (AligData data : list) {
					String wordStr = data.getWord();
					String rightStr = data.getRight();
					// An unmatched item carries an empty word, so it counts as wrong unless its
					// correct text is also empty.
					if (wordStr.equals(rightStr)) {
						num++;
					}
				}
			}
			// Example: 8 items with 5 matches show 5 right and 3 wrong.
			int notNum = list.size() - num;
			nameTxt.setText("答对" + num + "题，答错" + notNum + "题");
			listView.setAdapter(new ChineseEnglishResultAdapter(
					ChinaEnglishResultActivity.this, list));
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.word_spelling_result_next_bt:// 提交
				submitRest();
				break;
			case R.id.word_spelling_result_try_bt:// 返回
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.IS_FINISH, "0");
				WindowsUtil.backForMapResult(ChinaEnglishResultActivity.this, map);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Joins ids and chosen words with underscores in list order, then trims the trailing
	 * separator. For example, ids 3 and 7 with words "dog" and empty give answer_index "3_7" and
	 * answer_content "dog_XXX".
	 */
	private void submitRest() {
		String id = "";
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			id += list.get(i).getId() + "_";
			String word = list.get(i).getWord();
			if (TextUtils.isEmpty(word)) {
				// The placeholder keeps every slot in answer_content non-blank, so its positions
				// line up with answer_index.
				word = "XXX";
			}
			str += word + "_";
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun_user_id", SpUtils.getUserId(this));
		String url = "";
		// Accounts not in a class post to the study-homework endpoint. Class members post to the
		// exam endpoint when Constant.TYPE is 1 and to the homework endpoint otherwise.
		if (!SpUtils.isClass(this)) {// 未分班
			map.put("homework_id", homework_id);
			url = URLUtil.POST_STUDY_HOMEWORK_URL;
		} else {
			if(Constant.TYPE == 1){
				map.put("exam_id", homework_id);//周考
				url = URLUtil.POST_EXAM_URL;
			}else{
				map.put("homework_id", homework_id);
				url = URLUtil.POST_HOMEWORK_URL;
			}
		}
		map.put("answer_index", id.substring(0, id.length() - 1));
		map.put("answer_content", str.substring(0, str.length() - 1));
		// The result is sent back only after the post succeeds; until then the screen stays open.
		PostTaskUtil.post(this, url, map, new PostTaskUtil.CallBack() {
			@Override
			public void success() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.IS_FINISH, "1");
				WindowsUtil.backForMapResult(ChinaEnglishResultActivity.this, map);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through WindowsUtil.back without returning an IS_FINISH result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
