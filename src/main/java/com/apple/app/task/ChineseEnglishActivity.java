/*
 * Runs a Chinese-English matching exercise. It fetches the topic's items, splits them into groups
 * of four, and shows each group as a text column and a shuffled word column that the user links by
 * tapping one row on each side. Taps become even indices for text rows and odd indices for word
 * rows; they are paired through arr, drawn by MyView and stored in lineMap. Next converts lineMap
 * into chosen words on aligList and gathers them in totlaList. After the last group, a dialog
 * opens ChinaEnglishResultActivity, whose IS_FINISH result either restarts everything or closes
 * this screen.
 */
package com.apple.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.adapter.ChineseEnglishAdapter;
import com.apple.app.task.bean.AligData;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.task.bean.TopicsData.TopicData;
import com.apple.app.task.bean.TopicsData.TopicData.HomeWorkContentData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.MyListView;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.CommonDialog;
import com.apple.app.view.MyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseEnglishActivity extends BaseActivity {

	private RelativeLayout mainLayout;
	private MyView myview;
	private TextView titleTxt, nextBt;
	private HttpHelper httpHelper;
	private ChineseEnglishAdapter textAdapter, wordAdapter;
	private MyListView textListView, wordListView;
	private CommonDialog commonDialog;
	/**
	 * Holds up to two pending endpoints of a link, with -1 meaning an empty slot; text row p is 2p
	 * and word row p is 2p+1.
	 */
	private int[] arr = { -1, -1 };
	private TopicData topicData;
	private List<List<HomeWorkContentData>> lists = new ArrayList<List<HomeWorkContentData>>();
	/**
	 * Maps a text endpoint to a word endpoint as strings, e.g. "2" -> "5" links text row 1 to word
	 * row 2. A later link from the same text row overwrites the earlier one.
	 */
	private Map<String, String> lineMap = new HashMap<String, String>();
	private List<String> textList = new ArrayList<String>();
	private List<String> shuffledWords = new ArrayList<String>();
	/**
	 * Per-row tap flags for the two columns, 0 for untouched and 1 for tapped, kept index-aligned
	 * with textList and shuffledWords.
	 */
	private List<Integer> textInt = new ArrayList<Integer>();
	private List<Integer> wordInt = new ArrayList<Integer>();
	private List<AligData> aligList = new ArrayList<AligData>();
	/**
	 * Answers from all finished groups, handed to the result screen.
	 */
	private List<AligData> totlaList = new ArrayList<AligData>();
	private String topId = "", homework_id = "";
	/**
	 * Both constants are 0, but one is a Handler message code and the other an activity request
	 * code, so they never meet.
	 */
	private static final int SUCCESS_CODE = 0, RESULT_CODE = 0;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chinese_english);
		initView();
		initData();
	}

	private void initView() {
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		mainLayout = (RelativeLayout) findViewById(R.id.chinese_english_main_layout);
		myview = (MyView) findViewById(R.id.chinese_line_view);
		titleTxt = (TextView) findViewById(R.id.chinese_english_title_name_layout);
		textListView = (MyListView) findViewById(R.id.chinese_list_view);
		wordListView = (MyListView) findViewById(R.id.english_list_view);
		nextBt = (TextView) findViewById(R.id.chinese_english_next_bt);

		mainLayout.setBackground(Utils.getBackGround(this,
				R.mipmap.no_word_bg));
		nextBt.setOnClickListener(listener);
	}

	private void initData() {
		Map<String, Object> map = WindowsUtil.getMap(this);
		if (map != null) {
			topId = map.get(Constant.ID).toString();
			// homework_id is read from the TITLE entry of the incoming map and later passed on as
			// the result screen's CODE.
			homework_id = map.get(Constant.TITLE).toString();
			titleTxt.setText("中英对照");
			getServiceList();
		}
	}

	private void getServiceList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topics_id", topId);
		String url = URLUtil.HOMEWORK_INFO_URL;
		httpHelper.postPd(ChineseEnglishActivity.this, url, map,
				new HttpHelper.HttpCallBack() {
					@Override
					public void success(String body) {
						Gson gson = new Gson();
						TopicsData topicsData = gson.fromJson(body,
								TopicsData.class);
						topicData = topicsData.getData();
						List<HomeWorkContentData> list = topicData.getContent();
						splitList(list);
					}
				});
	}

	private void splitList(List<HomeWorkContentData> list) {
		// Each group of four items becomes a separate page, and mPosition selects the page shown.
		lists = subList(list, 4);
		setDataList();
	}

	private void setDataList() {
		myview.clearLine();
		// Shows the 1-based page over the page count, e.g. mPosition 1 with 3 groups reads 2/3.
		titleTxt.setText("中英对照" + (mPosition + 1) + "/" + lists.size());// 中英对照
		List<HomeWorkContentData> list = lists.get(mPosition);
		if (list != null && list.size() > 0) {
			for (HomeWorkContentData data : list) {
				// Every item starts with an empty chosen word; setResultToService fills in the
				// matched ones.
				AligData aligData = new AligData();
				aligData.setId(data.getUnit_id());
				aligData.setText(data.getTopic_text());
				aligData.setRight(data.getOption_desc());
				aligData.setWord("");
				aligList.add(aligData);
			}
		}
		// Two endpoints per item, one in each column.
		myview.setNum(list.size() * 2);
		setContentData(list);
		// Tapping a text row queues its even index and may complete a link.
		textListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setValues(position * 2);
				setLine();
				textInt.set(position, 1);
				refreshTextAdapter();
			}
		});

		wordListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Word rows use odd indices so setLine can tell the two columns apart.
				setValues(position * 2 + 1);
				setLine();
				wordInt.set(position, 1);
				refreshWordAdapter();
			}
		});

		if (mPosition + 1 == lists.size()) {// 说明是最后一道题
			nextBt.setText("提交");
		} else {
			nextBt.setText("下一题");
		}
	}

	/**
	 * Splits the list into consecutive views of the original. For example, 10 items with size 4
	 * give [0,4), [4,8) and [8,10), while 4 or fewer items return the original list as the only
	 * group.
	 */
	private static <T> List<List<T>> subList(List<T> list, int blockSize) {
		List<List<T>> lists = new ArrayList<List<T>>();
		if (list == null || blockSize <= 0) {
			return lists;
		}
		int size = list.size();
		if (size <= blockSize) {
			lists.add(list);
			return lists;
		}
		int batch = size / blockSize;
		int remain = size % blockSize;
		for (int i = 0; i < batch; i++) {
			List<T> subList = list.subList(i * blockSize, (i + 1) * blockSize);
			lists.add(subList);
		}
		if (remain > 0) {
			List<T> subList = list.subList(size - remain, size);
			lists.add(subList);
		}
		return lists;
	}

	private void setContentData(List<HomeWorkContentData> list) {
		if (textList != null) {
			textList.clear();
		}
		List<String> wordList = new ArrayList<String>();// 汉字的正确答案
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				textList.add(list.get(i).getTopic_text());
				// Flags are appended rather than reset, so callers clear textInt and wordInt
				// before loading another group.
				textInt.add(0);
				wordList.add(list.get(i).getOption_desc());
				wordInt.add(0);
			}
		}

		// The word column shows the order returned by Utils.randomArray, and word row p later
		// resolves to shuffledWords.get(p).
		shuffledWords = Utils.randomArray(wordList);

		refreshTextAdapter();
		refreshWordAdapter();
	}

	private void refreshTextAdapter() {
		// The adapter is created once; after that it is fed the same lists through upDataList.
		if (textAdapter == null) {
			textAdapter = new ChineseEnglishAdapter(
					ChineseEnglishActivity.this, textList, textInt);
			textListView.setAdapter(textAdapter);
		} else {
			textAdapter.upDataList(textList, textInt);
		}
	}

	private void refreshWordAdapter() {
		if (wordAdapter == null) {
			wordAdapter = new ChineseEnglishAdapter(
					ChineseEnglishActivity.this, shuffledWords, wordInt);
			wordListView.setAdapter(wordAdapter);
		} else {
			wordAdapter.upDataList(shuffledWords, wordInt);
		}
	}

	private void setLine() {
		// Acts only once two endpoints are queued. The line is drawn even when both come from the
		// same column, but only a text-to-word pair is recorded, keyed by its even index. Either
		// way both slots reset, so the next tap starts a new link.
		boolean bothChosen = (arr[0] != -1) & (arr[1] != -1);
		if (bothChosen) {
			myview.setLine(arr[0], arr[1]);
			if (arr[0] % 2 == 0 && arr[1] % 2 == 1) {// 中文项连英文项
				lineMap.put(String.valueOf(arr[0]), String.valueOf(arr[1]));
				arr[0] = -1;
				arr[1] = -1;
			} else if (arr[1] % 2 == 0 && arr[0] % 2 == 1) {
				lineMap.put(String.valueOf(arr[1]), String.valueOf(arr[0]));
				arr[0] = -1;
				arr[1] = -1;
			} else {
				arr[0] = -1;
				arr[1] = -1;
			}
		}
	}

	private void setValues(int values) {
		// Fills the first free slot; if both slots are already taken, the tap is ignored.
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == -1) {
				arr[i] = values;
				break;
			}
		}
	}

	private void setResultToService() {
		myview.clearLine();// 不想画出来了
		// When two text rows link to the same word row, the one that HashMap iteration reaches
		// first keeps the link and the other gets an empty value, meaning no answer. With at most
		// four items per group every index is a single digit, so contains compares whole values.
		if (lineMap != null && lineMap.size() > 0) {
			String str = "";
			Set<String> keys = lineMap.keySet();
			for (String key : keys) {// 选项过滤
				String strInt = lineMap.get(key);
				if (str.contains(strInt)) {
					lineMap.put(key, "");
				} else {
					str += strInt;
				}
			}
		}

		// Sorting by numeric key keeps keyList and numList in text-row order. sortMapByKey returns
		// null when no link exists, which leaves both lists empty.
		Map<String, String> map = sortMapByKey(lineMap);
		List<Integer> numList = new ArrayList<Integer>();
		// 连线的中文项下标（key 为中文项位置的两倍）
		List<Integer> keyList = new ArrayList<Integer>();
		if (map != null && map.size() > 0) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				keyList.add(getInt(key) / 2);
				String str = map.get(key);
				if (!TextUtils.isEmpty(str)) {
					numList.add(Integer.parseInt(map.get(key)));
				} else {
					numList.add(10000);// 没有选的项
				}
			}
		}

		for (int i = 0; i < numList.size(); i++) {
			// A word endpoint maps back to its row: index 5 gives (5-1)/2 = 2, so the chosen word
			// is shuffledWords.get(2). The 10000 marker clears the word instead.
			int position = numList.get(i);
			AligData aligData = aligList.get(keyList.get(i));
			if (position == 10000) {
				aligData.setWord("");
			} else {
				aligData.setWord(shuffledWords.get((position - 1) / 2));
			}
		}

		// aligList is cleared on the next page, but these AligData objects live on in totlaList.
		for (AligData data : aligList) {
			if (!totlaList.contains(data)) {// 再次提交时不重复添加
				totlaList.add(data);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result coming back from ChinaEnglishResultActivity.
		case RESULT_CODE:
			if (data != null) {
				Map<String, Object> map = (Map<String, Object>) data.getExtras()
						.getSerializable("map");
				if (map != null) {
					String str = map.get(Constant.IS_FINISH).toString();
					if ("0".equals(str)) {// 还需要做一次
						// A restart clears all per-attempt state and fetches the topic again, so
						// the exercise begins over at the first group.
						if (aligList != null) {
							aligList.clear();
						}
						if (shuffledWords != null) {
							shuffledWords.clear();
						}
						if (textList != null) {
							textList.clear();
						}
						if (lists != null) {
							lists.clear();
						}
						if (totlaList != null) {
							totlaList.clear();
						}
						if (textInt != null) {
							textInt.clear();
						}
						if (wordInt != null) {
							wordInt.clear();
						}
						mPosition = 0;
						lineMap = new HashMap<String, String>();
						getServiceList();
					} else {
						WindowsUtil.backForResult(ChineseEnglishActivity.this);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chinese_english_next_bt:
				setResultToService();
				// Answers are recorded before moving on. On the last group, each further press
				// records again and shows the dialog, and the containment check keeps totlaList
				// from growing.
				if (mPosition < lists.size() - 1) {
					mPosition++;
					if (textList != null) {
						textList.clear();
						textInt.clear();
					}
					if (shuffledWords != null) {
						shuffledWords.clear();
						wordInt.clear();
					}
					// A new map, so the next group starts with no links.
					lineMap = new HashMap<String, String>();
					if (aligList != null) {
						aligList.clear();
					}

					// The adapters are refreshed with the emptied lists before setDataList loads
					// the next group.
					refreshTextAdapter();
					refreshWordAdapter();
					setDataList();
				} else if (mPosition + 1 == lists.size()) {
					// CommonDialog receives the handler and SUCCESS_CODE; the handler's
					// SUCCESS_CODE case below opens the result screen.
					commonDialog = new CommonDialog(ChineseEnglishActivity.this,
							handler, SUCCESS_CODE, "此题已做完", 1);
					commonDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS_CODE:
				if (commonDialog.isShowing()) {
					commonDialog.dismiss();
				}
				Map<String, Object> map = new HashMap<String, Object>();
				// LIST and CODE are the keys ChinaEnglishResultActivity reads for its answers and
				// submission id.
				map.put(Constant.LIST, totlaList);
				map.put(Constant.CODE, homework_id);
				WindowsUtil.jumpForMapResult(ChineseEnglishActivity.this,
						ChinaEnglishResultActivity.class, map, RESULT_CODE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies into a TreeMap ordered by each key's leading number, so "10" follows "2" rather than
	 * preceding it as string order would. Keys with equal leading numbers collapse into one entry.
	 * A null or empty map gives null.
	 */
	public Map<String, String> sortMapByKey(Map<String, String> oriMap) {
		Map<String, String> sortedMap = null;
		if (oriMap != null && !oriMap.isEmpty()) {
			sortedMap = new TreeMap<String, String>(new Comparator<String>() {
				@Override
				public int compare(String key1, String key2) {
					int intKey1 = 0, intKey2 = 0;
					try {
						intKey1 = getInt(key1);
						intKey2 = getInt(key2);
					} catch (Exception e) {
						intKey1 = 0;
					}
					return intKey1 - intKey2;
				}
			});
			sortedMap.putAll(oriMap);
		}
		return sortedMap;
	}

	/**
	 * Reads the leading digits of a string, e.g. "12ab" gives 12. No leading digit, or a run too
	 * large for an int, gives 0.
	 */
	private int getInt(String str) {
		int i = 0;
		try {
			Pattern p = Pattern.compile("^\\d+");
			Matcher m = p.matcher(str);
			if (m.find()) {
				i = Integer.valueOf(m.group());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through WindowsUtil.back without sending a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
