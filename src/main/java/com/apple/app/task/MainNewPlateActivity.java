/*
 * Shows one homework's topics grouped by plate name, one list row per plate, and opens
 * PlateTaskListActivity for a tapped row. The flow runs onCreate, then initView and initData,
 * which reads the homework id and name from the intent map. getTaskList posts the request, and its
 * callback fills dataList with flat topic maps. sortList turns those maps into grouped plateList
 * rows and hands them to the adapter. Before the request the shared static Constant.TYPE is set to
 * 4, and MisTakeActivity reads that value later.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.SelfPlateAdapter;
import com.apple.app.task.bean.SelfPlateSortData;
import com.apple.app.task.bean.SelfTaskData;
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

public class MainNewPlateActivity extends BaseActivity {
	/**
	 * dataList holds one flat map per topic from the response, while plateList holds the grouped
	 * rows the adapter shows; click positions index plateList.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<>();
	private List<SelfPlateSortData> plateList = new ArrayList<>();
	private ListView listView;
	private HttpHelper httpHelper;
	private SelfPlateAdapter adapter;
	private String homework_id = "";
	private String homework_name = "";
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foot_plate);
		initView();
		initData();
	}

	private void initView() {
		setTitle("题目列表");
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		listView = (ListView) findViewById(R.id.foot_plate_list);
	}

	private void initData() {
		Map<String, Object> intentMap = WindowsUtil.getMap(this);
		// The intent map must carry Constant.ID and Constant.CODE, since a missing key makes
		// toString throw.
		homework_id = intentMap.get(Constant.ID).toString();
		homework_name = intentMap.get(Constant.CODE).toString();
		setTitle(homework_name);
		getTaskList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				Map<String, Object> map = new HashMap<>();
				map.put(Constant.ID, homework_id);
				map.put(Constant.TITLE, plateList.get(position).getName());
				// The row index is passed under Constant.CODE, so the next screen gets a position
				// rather than a plate id.
				map.put(Constant.CODE, position);
				WindowsUtil.jumpForMap(MainNewPlateActivity.this,
						PlateTaskListActivity.class, map, false);
			}
		});
	}

	/***** 获取作业***** */
	private void getTaskList() {

		Map<String, Object> map = new HashMap<>();
		map.put("fun_user_id", SpUtils.getUserId(this));
		// MisTakeActivity picks its exam URLs only when Constant.TYPE is 1, so the value 4 steers
		// it to the homework endpoints.
		Constant.TYPE = 4;
		map.put("homework_id", homework_id);

		httpHelper.postPd(this, URLUtil.HOMEWORK_TOPICS_LIST_URL, map,
				new HttpHelper.HttpCallBack() {

					@Override
					public void success(String result) {

						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray homeworkarray = jsonObject
									.optJSONArray("homework_topics_list");
							// When the array is absent or empty, parsing is skipped and dataList
							// keeps whatever it held before.
							if (homeworkarray != null
									&& homeworkarray.length() > 0) {
								if (dataList.size() > 0) {
									dataList.clear();
								}
								for (int i = 0; i < homeworkarray.length(); i++) {
									JSONObject homeobj = homeworkarray
											.getJSONObject(i);
									Map<String, Object> evmap = new HashMap<>();
									evmap.put("homework_id", homework_id);
									// optInt and optString give 0 and "" for missing fields, so
									// every map has all five keys, and sortList's toString and
									// parseInt calls never meet null.
									evmap.put("topics_id",
											homeobj.optInt("topics_id"));
									evmap.put("topic_title",
											homeobj.optString("topic_title"));
									evmap.put("plate_name",
											homeobj.optString("plate_name"));
									evmap.put("type", homeobj.optInt("type"));
									evmap.put("is_done",
											homeobj.optInt("is_done"));
									dataList.add(evmap);
								}
							}
							if (dataList != null && dataList.size() > 0) {
								// sortList runs inside this try, so a parse failure there also
								// ends in the load-failure toast.
								sortList();
							}
						} catch (Exception e) {
							Utils.show(MainNewPlateActivity.this, "数据加载失败");
						}
					}
				});
	}

	/**
	 * Builds one single-topic row per topic, then folds rows with equal trimmed plate names into
	 * the first one. For plates A, B, A, A holding t1 to t4, it ends with A:[t1,t3,t4] and B:[t2].
	 */
	private void sortList() {
		if (dataList != null && dataList.size() > 0) {

			for (int i = 0; i < dataList.size(); i++) {
				List<SelfTaskData> tList = new ArrayList<>();
				SelfTaskData selfTaskData = new SelfTaskData();
				// homework_id must be a numeric string, because parseInt throws otherwise.
				selfTaskData.setHomework_id(Integer.parseInt(homework_id));
				selfTaskData.setTopics_id(Integer.parseInt(dataList.get(i)
						.get("topics_id").toString()));
				selfTaskData.setTopics_name(dataList.get(i).get("topic_title")
						.toString());
				selfTaskData.setType(Integer.parseInt(dataList.get(i).get("type")
						.toString()));
				selfTaskData.setIs_done(Integer.parseInt(dataList.get(i).get("is_done")
						.toString()));
				tList.add(selfTaskData);
				SelfPlateSortData sData = new SelfPlateSortData();
				sData.setName(dataList.get(i).get("plate_name").toString());
				// Every grouped row starts with IsDone set to "0".
				sData.setIsDone("0");
				sData.setTaskDatas(tList);
				plateList.add(sData);
			}

			if (plateList != null && plateList.size() > 0) {
				for (int i = 0; i < plateList.size(); i++) {
					// j walks downward, so removing index j never shifts an index still to be
					// visited. In the A, B, A, A example, t4 goes to position 1 first, then t3
					// goes in front of it, giving [t1,t3,t4].
					for (int j = plateList.size() - 1; j > i; j--) {
						if (plateList
								.get(i)
								.getName()
								.trim()
								.equals(plateList.get(j).getName().trim())) {
							plateList.get(i).getTaskDatas()
									.add(1, plateList.get(j).getTaskDatas().get(0));//倒序遍历，插在第一题之后以保持原顺序
							plateList.remove(j);
						}
					}
				}
			}
			// The first call creates an adapter on plateList, and later calls pass the same list
			// to upDataList.
			refreshAdapter();
		}
	}

	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new SelfPlateAdapter(this, plateList);
			listView.setAdapter(adapter);
		} else {
			adapter.upDataList(plateList);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// The back key goes through WindowsUtil.back and is reported as handled.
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
