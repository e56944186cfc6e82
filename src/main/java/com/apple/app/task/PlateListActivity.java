/*
 * Lists plates handed over by the calling screen and opens TaskListActivity for the one tapped.
 * initData reads the heading and a SortData list from the intent map and binds the list through
 * PlateAdapter, or closes the screen when no map arrived. A click passes the plate's id, a fixed 0
 * and the plate name.
 */
package com.apple.app.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.PlateAdapter;
import com.apple.app.task.bean.SortData;
import com.apple.app.util.Constant;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateListActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private ListView listView;
	/**
	 * initData replaces this with the list from the intent, and the adapter is built on that list.
	 */
	private List<SortData> list = new ArrayList<SortData>();
	private PlateAdapter adapter;
	private TextView titleTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_task);
		initView();
		initData();
	}

	private void initView() {
		setTitle("板块列表");
		leftBack(null);
		mainLayout=(RelativeLayout)findViewById(R.id.today_task_main_layout);
		mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.comm_list));
		listView = (ListView) findViewById(R.id.today_task_list_layout);
		titleTxt=(TextView)findViewById(R.id.title_name_id);
		titleTxt.setVisibility(View.VISIBLE);
	}

	private void initData() {
		Map<String,Object> intentMap= WindowsUtil.getMap(this);
		// Without an intent map the activity closes and shows nothing.
		if (intentMap== null) {
			finish();
		} else {
			String unit_name=intentMap.get(Constant.TITLE).toString();
			// The cast is unchecked, so the caller must put a List<SortData> under Constant.LIST.
			list=(List<SortData>) intentMap.get(Constant.LIST);
			setTitle(unit_name);
			refreshAdapter();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					int homework_id = list.get(position).getId();
					String plate_name = list.get(position).getName();
					Map<String, Object> map = new HashMap<>();
					map.put(Constant.ID, homework_id);
					// TITLE always carries 0 here, and CODE carries the plate name used as the
					// next screen's label.
					map.put(Constant.TITLE, 0);
					map.put(Constant.CODE, plate_name);
					WindowsUtil.jumpForMap(PlateListActivity.this, TaskListActivity.class, map, false);
				}
			});
		}
	}

	/**
	 * The first call creates the adapter, and later calls push the current list into it.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new PlateAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.upDataList(list);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// The back key goes through WindowsUtil.back and counts as handled.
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
