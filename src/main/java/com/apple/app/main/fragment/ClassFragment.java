/*
 * Shows one of two coin rankings in a list, switched by two tab buttons, with a third button
 * opening the rules screen. The type field (0 or 1) picks the request URL, the JSON array to read
 * and the adapter's display mode, and is read by the click listener, the HTTP callback and
 * refreshAdapter. The first load is deferred: becoming visible starts a one-shot 300 ms timer
 * whose task posts to the handler, which calls initData.
 */
package com.apple.app.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.main.adapter.MainClassAdapter;
import com.apple.app.main.bean.RewardData;
import com.apple.app.room.RuleActivity;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ClassFragment extends Fragment {

	private TextView ruleTxt,wisdomBt,championBt;
	private ListView listView;
	/**
	 * The same instance is cleared and refilled in place and passed to the adapter on every
	 * refresh.
	 */
	private List<RewardData> list = new ArrayList<RewardData>();
	
	private MainClassAdapter adapter;
	
	/**
	 * 0 selects the coin ranking and 1 the coin-up ranking; each tab sets it before fetching.
	 */
	private int type = 0;
	private static final int LAZY_LOADING_MSG = 0;
	
	private HttpHelper httpHelper;
	
	private Timer timer;
	private TimerTask doing;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_class, container, false);
		initView(v);
		return v;
	}
	
	private void initView(View v) {
		httpHelper = HttpHelper.getInstance();
		ruleTxt = (TextView) v.findViewById(R.id.class_fragment_rule_bt);
		wisdomBt = (TextView) v.findViewById(R.id.class_fragment_wisdom_bt);
		championBt = (TextView) v.findViewById(R.id.class_fragment_champion_bt);
		listView = (ListView) v.findViewById(R.id.class_fragment_content_listview);
		
		ruleTxt.setOnClickListener(listener);
		wisdomBt.setOnClickListener(listener);
		championBt.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.class_fragment_rule_bt:
				WindowsUtil.directJump(getActivity(), RuleActivity.class, false);
				break;
				
			case R.id.class_fragment_wisdom_bt:
				// Clearing and refreshing first empties the visible list while the new ranking
				// loads; the tab colors mark which one is selected.
				type = 0;
				wisdomBt.setTextColor(getActivity().getResources().getColor(R.color.orange_color_F5F436));
				championBt.setTextColor(getActivity().getResources().getColor(R.color.white_color));
				if(list.size() > 0){
					list.clear();
				}
				refreshAdapter();
				getRewardList();
				break;
				
			case R.id.class_fragment_champion_bt:
				type = 1;
				wisdomBt.setTextColor(getActivity().getResources().getColor(R.color.white_color));
				championBt.setTextColor(getActivity().getResources().getColor(R.color.orange_color_F5F436));
				if(list.size() > 0){
					list.clear();
				}
				refreshAdapter();
				getRewardList();
				break;

			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case LAZY_LOADING_MSG:
				initData();
				break;

			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The timer is never set back to null, so only the first visible hint schedules a load
			// and later ones return here.
			if (timer != null)
				return;
			timer = new Timer();
			doing = new TimerTask() {

				@Override
				public void run() {
					// This runs on the timer's thread, so it posts to the handler instead of
					// touching views directly.
					handler.sendEmptyMessage(LAZY_LOADING_MSG);
				}
			};
			timer.schedule(doing, 300);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops a lazy load still waiting on the timer from firing after the fragment
		// is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void initData(){
		getRewardList();
	}

	private void getRewardList(){
		String url = URLUtil.COIN_RANKING_URL;
		switch (type) {
			case 0://智慧
				url = URLUtil.COIN_RANKING_URL;
				break;
				
			case 1://冠军
				url = URLUtil.COIN_UP_RANKING_URL;
				break;
		}
		int uid = SpUtils.getUserId(getActivity());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun_user_id", uid);
		httpHelper.post(getActivity(), url, map, new HttpHelper.HttpCallBack() {
			@Override
			public void success(String body) {
				try {
					JSONObject json = new JSONObject(body);
					// If the response lacks the array, select returns null and the exception that
					// follows is caught below, leaving the list as it was; an empty array also
					// leaves it unchanged.
					JSONArray ja = select(type, json);
					if(ja.length() > 0){
						if(list != null && list.size() > 0){
							list.clear();
						}
						RewardData data;
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							data = new RewardData();
							data.setId(jo.optString("user_code"));
							data.setName(jo.optString("user_name"));
							data.setImage(jo.optString("avatar"));
							data.setCoin_num(jo.optString("user_coin"));
							list.add(data);
						}
						refreshAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void refreshAdapter(){
		// The adapter is built once on first use; later calls hand it the same list and the
		// current type.
		if(adapter == null){
			adapter = new MainClassAdapter(getActivity(), list, type);
			listView.setAdapter(adapter);
		}else{
			adapter.upDataList(list, type);
		}
	}
	
	/**
	 * Returns null for a type other than 0 or 1, or when the key is absent, since optJSONArray
	 * does not throw.
	 */
	private JSONArray select(int rankType,JSONObject json) throws JSONException{
		JSONArray array = null;
		switch (rankType) {
			case 0://智慧
				array = json.optJSONArray("coin_ranking_list");
				break;
				
			case 1://冠军
				array = json.optJSONArray("coin_up_ranking_list");
				break;

		}
		return array;
	}
}
