/*
 * Loads the user's homework list, groups its entries by unit title and shows one row per unit.
 * Each entry becomes a SortMapData that holds the unit title and a one-element list of SortData
 * with the homework id and plate name. sortList then merges groups whose titles match. Tapping a
 * unit opens PlateListActivity with that unit's title and plate list.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.UnitAdapter;
import com.apple.app.task.bean.SortData;
import com.apple.app.task.bean.SortMapData;
import com.apple.app.task.bean.UnitDatas;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnitListActivity extends BaseActivity {

	private LinearLayout mainLayout;
	private ListView listView;
	private HttpHelper httpHelper;
	private UnitAdapter adapter;
	private List<UnitDatas.UnitData> dataList = new ArrayList<UnitDatas.UnitData>();
	private List<SortMapData> unitList = new ArrayList<SortMapData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_task);
		initView();
		initData();
	}

	private void initView() {
		setTitle("单元列表");
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		mainLayout = (LinearLayout) findViewById(R.id.self_task_main_layout);

		mainLayout.setBackground(Utils.getBackGround(this,
				R.mipmap.comm_list));

		listView = (ListView) findViewById(R.id.self_task_list_view);
	}

	private void initData() {
		getUnitList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The position indexes unitList, the merged groups the adapter shows, not the raw
				// dataList.
				List<SortData> list = unitList.get(position).getPlateDatas();
				String name = unitList.get(position).getName();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.TITLE, name);
				map.put(Constant.LIST, list);
				WindowsUtil.jumpForMap(UnitListActivity.this,
						PlateListActivity.class, map, false);
			}
		});
	}

	private void sortList() {
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				List<SortData> list = new ArrayList<SortData>();
				SortData plate = new SortData();

				// Each entry starts as its own group with a single plate.
				plate.setId(dataList.get(i).getHomework_id());
				plate.setName(dataList.get(i).getPlate_name());
				list.add(plate);

				SortMapData sortMapData = new SortMapData();
				sortMapData.setName(dataList.get(i).getUnit_title());
				sortMapData.setPlateDatas(list);
				unitList.add(sortMapData);
			}

			// merge entries with the same unit title into one group
			for (int i = 0; i < unitList.size(); i++) {
				// Scanning j from the end down means a removal never shifts an index still to be
				// visited. A group at j > i still holds exactly one plate, because only the group
				// at i gains plates, so get(0) takes all of it. Titles A, B, A, A end up as A with
				// plates 1, 4, 3 and B with plate 2. Titles are compared after trim, so "Unit 1 "
				// matches "Unit 1".
				for (int j = (unitList.size() - 1); j > i; j--) {
					if (unitList.get(i).getName().trim()
							.equals(unitList.get(j).getName().trim())) {
						unitList.get(i).getPlateDatas()
								.add(unitList.get(j).getPlateDatas().get(0));
						unitList.remove(j);
					}
				}
			}
			refrehAdapter();
		}
	}

	private void getUnitList() {
		int user_id = SpUtils.getUserId(this);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun_user_id", user_id);
		httpHelper.postPd(this, URLUtil.MAKE_HOMEWORK_LIST_URL, map,
				new HttpHelper.HttpCallBack() {
					@Override
					public void success(String body) {
						try {
							JSONObject object = new JSONObject(body);
							// An error_code of 0 means the list is parsed; any other code shows
							// the server's error_msg instead.
							if (object.optInt("error_code") == 0) {
								Gson gson = new Gson();
								UnitDatas unitDatas = gson.fromJson(body,
										UnitDatas.class);
								dataList = unitDatas.getHomework_list();
								sortList();
							} else {
								Utils.show(UnitListActivity.this,
										object.optString("error_msg"));
							}
							// Runs on both branches, so the list view gets an adapter even when
							// the request reports an error or returns no entries.
							refrehAdapter();
						} catch (Exception e) {
							// Parse failures are only logged.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The first call creates the adapter on unitList, and later calls pass the same list to
	 * upDataList.
	 */
	private void refrehAdapter() {
		if (adapter == null) {
			adapter = new UnitAdapter(this, unitList);
			listView.setAdapter(adapter);
		} else {
			adapter.upDataList(unitList);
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
