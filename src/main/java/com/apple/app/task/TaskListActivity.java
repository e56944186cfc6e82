/*
 * Lists the topics of one homework or exam and opens the matching practice screen for each
 * unfinished topic. The intent map supplies the id, the task type and the display name.
 * getTaskList posts to the exam or homework topics URL and fills list; refrehAdapter then binds
 * the list and opens the completion screen once every topic is done. Each topic screen is started
 * for a result, and onActivityResult reloads the list when it returns with data. getTaskList also
 * stores the type in the static Constant.TYPE, which TranslateActivity reads to choose between
 * exam and homework URLs.
 */
package com.apple.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.TaskListAdapter;
import com.apple.app.task.bean.TaskData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity {

	private RelativeLayout mainLayout;
	private ListView listView;
	private HttpHelper httpHelper;
	private TaskListAdapter adapter;
	private List<TaskData> list = new ArrayList<TaskData>();
	private static final int TASK_DETAIL_CODE = 0;
	private String homework_id = "";
	private String homework_name = "";
	/**
	 * Task type as read from the intent: "1" means exam, "4" system homework, and anything else
	 * plain homework. It picks the request parameter name, the URL and the JSON array read from
	 * the response.
	 */
	private String taskType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_task);
		initView();
		initData();
	}

	private void initView() {
		setTitle("题目列表");
		leftBack(null);

		httpHelper = HttpHelper.getInstance();

		mainLayout = (RelativeLayout) findViewById(R.id.today_task_main_layout);

		mainLayout.setBackground(Utils.getBackGround(this,
				R.mipmap.comm_list));

		listView = (ListView) findViewById(R.id.today_task_list_layout);
	}

	private void initData() {
		Map<String, Object> intentMap = WindowsUtil.getMap(this);
		// The intent keys are reused here: ID carries the homework or exam id, TITLE the task type
		// and CODE the display name.
		homework_id = intentMap.get(Constant.ID).toString();
		taskType = intentMap.get(Constant.TITLE).toString();
		homework_name = intentMap.get(Constant.CODE).toString();

		setTitle(homework_name);

		getTaskList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Topics already marked done (is_done == 1) ignore taps; any other value opens the
				// screen for that topic's type.
				if (list.get(position).getIs_done() != 1) {
					int type = list.get(position).getType();
					int topId = list.get(position).getTopics_id();
					String topTitle = list.get(position).getTopics_title();
					intentTo(type, topId, topTitle);
				}
			}
		});
	}

	/**
	 * Maps the server's topic type to a practice screen. Several types share a screen, for example
	 * 9, 12 and 15 all open RepeatActivity, and a type outside 1 to 16 opens nothing.
	 */
	private void intentTo(int type, int topId, String topTitle) {
		switch (type) {
		case 1:
			intentToOther(HearingActivity.class, topId, topTitle);
			break;
		case 2:
			intentToOther(SingleChoiceActivity.class, topId, topTitle);
			break;
		case 3:
			intentToOther(ClozeTestActivity.class, topId, topTitle);
			break;
		case 4:
			intentToOther(ReadCompreActivity.class, topId, topTitle);
			break;
		case 5:
			intentToOther(TranslateActivity.class, topId, topTitle);
			break;
		case 6:
			intentToOther(MisTakeActivity.class, topId, topTitle);
			break;
		case 7:
			intentToOther(WritActivity.class, topId, topTitle);
			break;
		case 8:
		case 13:
			intentToOther(WordSpellingActivity.class, topId, topTitle);
			break;
		case 9:
		case 12:
		case 15:
			intentToOther(RepeatActivity.class, topId, topTitle);
			break;
		case 10:
		case 16:
			intentToOther(ReciteActivity.class, topId, topTitle);
			break;
		case 11:
		case 14:
			intentToOther(ChineseEnglishActivity.class, topId, topTitle);
			break;
		default:
			break;
		}
	}

	/**
	 * The keys change meaning again: ID holds the topic id, TITLE the homework id and CODE the
	 * topic title, which is how TranslateActivity.initData reads them back.
	 */
	private void intentToOther(Class<?> cls, int topId, String topTitle) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Constant.ID, topId);
		map.put(Constant.TITLE, homework_id);
		map.put(Constant.CODE, topTitle);
		WindowsUtil.jumpForMapResult(this, cls,map,TASK_DETAIL_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without data leaves the list as it is. Otherwise the rows are cleared and the
		// adapter is notified at once, so stale done flags are not shown while the reload runs.
		if(data == null){
			return;
		}
		if(list != null && list.size() > 0){
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		getTaskList();
	}
	private void getTaskList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun_user_id", SpUtils.getUserId(this));
		String url;
		// Constant.TYPE is static and shared, so the list opened last decides which URLs the topic
		// screens use.
		if ("1".equals(taskType)) {
			Constant.TYPE = 1;
			map.put("exam_id", homework_id);
			url = URLUtil.EXAM_TOPICS_LIST_URL;
		} else if ("4".equals(taskType)) {
			Constant.TYPE = 4;
			map.put("sys_homework_id", homework_id);
			url = URLUtil.HOMEWORK_TOPICS_LIST_URL;
		} else {
			Constant.TYPE = 0;
			map.put("homework_id", homework_id);
			url = URLUtil.HOMEWORK_TOPICS_LIST_URL;
		}
		httpHelper.postPd(this, url, map, new HttpHelper.HttpCallBack() {
			@Override
			public void success(String body) {
				try {
					JSONObject jsonObject = new JSONObject(body);
					if ("1".equals(taskType)) {
						JSONArray jsonArray = jsonObject
								.optJSONArray("exam_topics_list");
						// The list is replaced only when the array is present and non-empty; a
						// missing or empty array keeps the rows already there.
						if (jsonArray != null && jsonArray.length() > 0) {
							if (list.size() > 0) {
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								TaskData taskData = new TaskData();
								taskData.setTopics_id(jsonObject2
										.optInt("topics_id"));
								taskData.setTopics_title(jsonObject2
										.optString("topic_title"));
								taskData.setType(jsonObject2.optInt("type"));
								taskData.setIs_done(jsonObject2
										.optInt("is_done"));
								list.add(taskData);
							}
						}
					} else {
						JSONArray jsonArray = jsonObject
								.optJSONArray("homework_topics_list");
						if (jsonArray != null && jsonArray.length() > 0) {
							if (list.size() > 0) {
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								TaskData taskData = new TaskData();
								taskData.setTopics_id(jsonObject2
										.optInt("topics_id"));
								taskData.setTopics_title(jsonObject2
										.optString("topic_title"));
								taskData.setType(jsonObject2.optInt("type"));
								taskData.setIs_done(jsonObject2
										.optInt("is_done"));
								list.add(taskData);
							}
						}
					}
					// An empty result skips refrehAdapter, so neither the adapter update nor the
					// completion check runs.
					if (list != null && list.size() > 0) {
						refrehAdapter();
					}
				} catch (Exception e) {
					// Malformed JSON, or an array entry that is not an object, ends here with only
					// a load-failure toast.
					Utils.show(TaskListActivity.this, "数据加载失败");
				}
			}
		});
	}

	/**
	 * Creates the adapter on the first load and hands later loads to upDataList, then counts
	 * finished topics. When every topic has is_done == 1, for example 5 of 5, it opens
	 * WorkCompleteResultActivity with the homework id.
	 */
	private void refrehAdapter() {
		if (adapter == null) {
			adapter = new TaskListAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.upDataList(list);
		}
		int totalNum = list.size(), doneNum = 0;
		if (list != null && list.size() > 0) {
			for (TaskData taskData : list) {
				int is_done = taskData.getIs_done();
				if (is_done == 1)
					doneNum++;
			}
		}
		// The totalNum check stops an empty list from counting as complete, since 0 done out of 0
		// would otherwise match.
		if (doneNum == totalNum&&totalNum!=0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(Constant.ID, homework_id);
			WindowsUtil.jumpForMap(this, WorkCompleteResultActivity.class,
					map, true);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes through WindowsUtil.back and is consumed; other keys keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
