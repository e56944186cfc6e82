/*
 * Shows the outcome of a word-spelling round and lets the learner either redo the misspelled words
 * or submit all answers. onCreate binds the views. initData then reads the word list and homework
 * id passed in through WindowsUtil.getMap, counts the matches and collects the ids of wrong
 * entries in idList. The redo button hands idList back with an IS_FINISH flag of "0" through
 * WindowsUtil.backForMapResult. The next button posts every answer and, once the post succeeds,
 * hands back IS_FINISH "1" the same way.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.WordSpelResultAdapter;
import com.apple.app.task.bean.WordSpellData;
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

public class WorSpelResultActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private TextView nameTxt, tryBt, nextBt;
	private ListView listView;
	/**
	 * Starts empty; initData replaces it with the list taken from the incoming map, and
	 * submitResult later reads that list.
	 */
	private List<WordSpellData> list=new ArrayList<>();
	/**
	 * Ids of entries whose typed word differs from the expected answer, filled once in initData
	 * and returned when the learner chooses to redo.
	 */
	private List<String> idList=new ArrayList<>();
	private String homework_id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_spelling_result);
		initView();
		initData();
	}
	
	private void initView() {
		leftBack(null);
		mainLayout=(RelativeLayout)findViewById(R.id.word_spelling_result_main_layout);
		mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.common_bg));
		nameTxt=(TextView)findViewById(R.id.word_spelling_result_title_content);
		tryBt=(TextView)findViewById(R.id.word_spelling_result_try_bt);
		nextBt=(TextView)findViewById(R.id.word_spelling_result_next_bt);
		listView=(ListView)findViewById(R.id.word_spelling_result_list_content);
		
		tryBt.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
		tryBt.setText("重做错题");
	}
	
	private void initData() {
		Map<String, Object> map=WindowsUtil.getMap(this);
		if (map!=null) {
			list=(List<WordSpellData>)map.get(Constant.LIST);
			homework_id=map.get(Constant.CODE).toString();
			int count = 0;
			if (list!=null&&list.size()>0) {
				for (WordSpellData data:list) {
					String word=data.getWord();
					String id=data.getId();
					String right=data.getRight();
					// An entry counts as correct only on an exact, case-sensitive match between
					// the typed word and the right answer.
					if (word.equals(right)) {
						count++;
					}else {
						idList.add(id);
					}
				}
			}
			// For example, 10 entries with 7 matches give wrongNum 3, so the redo button stays
			// visible and the title reports 7 right and 3 wrong.
			int wrongNum=list.size()-count;
			if (wrongNum==0) {
				tryBt.setVisibility(View.INVISIBLE);
			}else {
				tryBt.setVisibility(View.VISIBLE);
			}
			nameTxt.setText("答对"+count+"题，答错"+wrongNum+"题");
			listView.setAdapter(new WordSpelResultAdapter(this, list));
		}
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.word_spelling_result_try_bt:
				// The button is hidden when nothing is wrong; the toast handles a click that still
				// arrives with an empty idList.
				if (idList.size()>0) {
					Map<String, Object> map = new HashMap<>();
					map.put(Constant.LIST, idList);
					map.put(Constant.IS_FINISH, "0");
					WindowsUtil.backForMapResult(WorSpelResultActivity.this, map);
				}else {
					Toast.makeText(WorSpelResultActivity.this, "无须重做错题", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.word_spelling_result_next_bt:
				submitResult();
				break;

			default:
				break;
			}
		}
	};
	
	private void submitResult() {
		String answer_index="",answer_content="";
		// Ids and typed words are appended in the same order, so the i-th piece of answer_index
		// pairs with the i-th piece of answer_content.
		for (int i=0; i<list.size(); i++) {
			answer_index+=list.get(i).getId()+"_";
			answer_content+=list.get(i).getWord()+"_";
		}
		String url=URLUtil.POST_STUDY_HOMEWORK_URL;
		Map<String, Object> map=new HashMap<>();
		map.put("fun_user_id", SpUtils.getUserId(this));
		// Class users post to the exam endpoint when Constant.TYPE is 1 and to the homework
		// endpoint otherwise. Other users keep the study-homework URL and always send homework_id.
		if (SpUtils.isClass(this)) {
			if (Constant.TYPE==1) {
				map.put("exam_id", homework_id);
				url=URLUtil.POST_EXAM_URL;
			}else {
				map.put("homework_id", homework_id);
				url=URLUtil.POST_HOMEWORK_URL;
			}
		}else {
			map.put("homework_id", homework_id);
		}
		// Drops the trailing underscore, e.g. ids "3" and "7" build "3_7_" and are sent as "3_7".
		map.put("answer_index", answer_index.substring(0,answer_index.length()-1));
		map.put("answer_content", answer_content.substring(0,answer_content.length()-1));
		PostTaskUtil.post(this, url, map, new PostTaskUtil.CallBack() {
			@Override
			public void success() {
				// Only a successful post reports the work as finished to the caller.
				Map<String, Object> map = new HashMap<>();
				map.put(Constant.IS_FINISH, "1");
				WindowsUtil.backForMapResult(WorSpelResultActivity.this, map);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// The back key is consumed and routed to WindowsUtil.back instead of the default handling,
		// and no result map is built on this path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			b = true;
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
}
