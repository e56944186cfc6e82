/*
 * Home study screen: a header with the user's name, avatar and coin count, a pager of work cards
 * with previous and next buttons, and buttons that route to messages, class, self-study or
 * footprint screens depending on whether the user is in a class. initData fills the header from
 * values stored through SpUtils, then calls getHeadData, whose response rebuilds the pager list
 * and writes the class flag and class type back through SpUtils for later clicks and loads.
 * initData runs on view creation, once more after the first visible hint via a 300 ms timer and
 * the handler, and after any activity result.
 */
package com.apple.app.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.foot.FootPrintActivity;
import com.apple.app.main.adapter.MainStudyAdapter;
import com.apple.app.main.bean.WorkData;
import com.apple.app.person.MessageActivity;
import com.apple.app.person.MyCoinActivity;
import com.apple.app.person.SetActivity;
import com.apple.app.room.FunClassActivity;
import com.apple.app.room.JoinClassActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class StudyFragment extends Fragment {

	private ImageView headImage;
	private TextView nameTxt,numTxt;
	private View msgView;
	private Button msgBt,forwardBt,nextBt,setBt,classBt,taughtBt;
	private MyViewPager scrollLayout;
	private RelativeLayout goldLayout;
	private Timer timer;
	private TimerTask doing;
	private static final int LAZY_LOADING_MSG = 0;
	
	private HttpHelper httpHelper;
	
	/**
	 * totalPage mirrors the size of the list last given to the pager; the arrow buttons keep
	 * currentPage between 0 and totalPage-1.
	 */
	private int totalPage = 0;
	private int currentPage = 0;
	
	/**
	 * Replaced with a new list on each response rather than cleared, and each new list goes to a
	 * new adapter.
	 */
	private List<WorkData> list = new ArrayList<WorkData>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_study, container, false);
		initView(v);
		initData();
		return v;
	}

	private void initView(View v) {
		httpHelper = HttpHelper.getInstance();
		headImage = (ImageView) v.findViewById(R.id.study_fragment_user_image);
		nameTxt = (TextView) v.findViewById(R.id.study_fragment_user_name);
		numTxt = (TextView) v.findViewById(R.id.study_fragment_user_gold);
		msgView = v.findViewById(R.id.study_fragment_message_show);
		scrollLayout = (MyViewPager) v.findViewById(R.id.study_fragment_scroll_layout);
		msgBt = (Button) v.findViewById(R.id.study_fragment_message_bt);
		forwardBt = (Button) v.findViewById(R.id.study_fragment_forward);
		nextBt = (Button) v.findViewById(R.id.study_fragment_next);
		setBt = (Button) v.findViewById(R.id.study_fragment_set_bt);
		classBt = (Button) v.findViewById(R.id.study_fragment_fun_class_bt);
		taughtBt = (Button) v.findViewById(R.id.study_fragment_self_taught_bt);
		goldLayout = (RelativeLayout) v.findViewById(R.id.study_fragment_user_detail_layout);
		
		headImage.setOnClickListener(listener);
		goldLayout.setOnClickListener(listener);
		setBt.setOnClickListener(listener);
		msgBt.setOnClickListener(listener);
		forwardBt.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
		classBt.setOnClickListener(listener);
		taughtBt.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, Object> map;
			switch (v.getId()) {
			case R.id.study_fragment_user_detail_layout:
				// Uses request code 0; whatever comes back, onActivityResult reloads the header
				// and cards.
				WindowsUtil.directJumpForResult(getActivity(), MyCoinActivity.class, 0);
				break;
				
			case R.id.study_fragment_set_bt:
				WindowsUtil.directJump(getActivity(), SetActivity.class, false);
				break;
				
			case R.id.study_fragment_message_bt:
				// Opening messages hides the unread marker; a user without a class is sent to the
				// join screen instead.
				msgView.setVisibility(View.GONE);
				if (SpUtils.isClass(getActivity())){
					WindowsUtil.directJump(getActivity(), MessageActivity.class, false);
				}else {
					WindowsUtil.directJump(getActivity(), JoinClassActivity.class, false);
				}
				break;
				
			case R.id.study_fragment_forward:
				// Previous stops at page 0, where it only shows a toast.
				if (currentPage >= 1){
					currentPage = currentPage - 1;
					scrollLayout.setCurrentItem(currentPage);
				}else {
					Utils.show(getActivity(),"已到头");
				}
				break;
				
			case R.id.study_fragment_next:
				// Next stops at the last page: with totalPage 2 and currentPage 1 it shows a
				// toast, and before any response (totalPage 0) it does the same.
				if (currentPage < totalPage - 1){
					currentPage = currentPage + 1;
					scrollLayout.setCurrentItem(currentPage);
				}else {
					Utils.show(getActivity(),"已到最后");
				}
				break;
			case R.id.study_fragment_fun_class_bt:
				map = new HashMap<String, Object>();
				// Class, and self-study for a user without a class, open the same screen, told
				// apart only by the title passed in the map.
				map.put(Constant.TITLE,"课堂");
				WindowsUtil.jumpForMap(getActivity(), FunClassActivity.class,map,false);
				break;
				
			case R.id.study_fragment_self_taught_bt:
				// Class members get the footprint screen, matching the footprint background
				// initData sets on this button.
				if (SpUtils.isClass(getActivity())){
					WindowsUtil.directJump(getActivity(), FootPrintActivity.class,false);
				}else {
					map = new HashMap<String, Object>();
					map.put(Constant.TITLE,"自学");
					WindowsUtil.jumpForMap(getActivity(), FunClassActivity.class,map,false);
				}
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
	
    public void initData(){
    	String name = SpUtils.getUserName(getActivity());
	    String image = SpUtils.getUserImage(getActivity());
	    long num = SpUtils.getUserCoin(getActivity());
	    // A missing name is shown as blank.
	    if (TextUtils.isEmpty(name)){
			name = "";
		}
		nameTxt.setText(name);
		numTxt.setText(num+"");
		// The background follows the class flag stored by the last response; getHeadData sets it
		// again once the new response arrives.
		if (SpUtils.isClass(getActivity())){
			taughtBt.setBackgroundResource(R.mipmap.foot_print);
		}else {
			taughtBt.setBackgroundResource(R.mipmap.self_taught_bg);
		}

		if (TextUtils.isEmpty(image)){
			headImage.setImageResource(R.mipmap.default_main_user);
		}else {
			ImageUtil.displayOption(getActivity(), image, headImage, R.mipmap.default_main_user);
		}
    	getHeadData();
	}
    
    /**
     * Public toggles for the unread-message marker; the message button also hides it.
     */
    public void showMsg(){
    	msgView.setVisibility(View.VISIBLE);
    }
    
    public void disMsg(){
    	msgView.setVisibility(View.GONE);
    }
    
    @Override  
    public void setUserVisibleHint(boolean isVisibleToUser) {  
        super.setUserVisibleHint(isVisibleToUser);  
        if(isVisibleToUser){  
            // The timer is never cleared, so only the first visible hint schedules the delayed
            // reload.
            if(timer != null)return;  
            timer = new Timer();  
            doing = new TimerTask() {  
  
                @Override  
                public void run() {  
                    handler.sendEmptyMessage(LAZY_LOADING_MSG);  
                }  
            };  
            timer.schedule(doing, 300);  
        }  
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void getHeadData(){
	    int user_id = SpUtils.getUserId(getActivity());
    	Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
    	httpHelper.post(getActivity(), URLUtil.CAROUSEL_URL, map, new HttpHelper.HttpCallBack() {
			@Override
			public void success(String body) {
				try {
					JSONObject json = new JSONObject(body);
					int wait_homework,new_homework,new_test,user_class,class_type;
					wait_homework = json.optInt("wait_homework");
					new_homework = json.optInt("new_homework");
					new_test = json.optInt("new_test");
					user_class = json.optInt("user_class");
					class_type = json.optInt("class_type");
					// class_type is saved as a string and also copied onto each card built below.
					SpUtils.setClass_Type(getActivity(),class_type + "");
					list = new ArrayList<WorkData>();
					// Cards are added in a fixed order (homework, test, then make-up), each only
					// when its field is non-zero, and new_homework and new_test double as card
					// ids. For example, new_homework 12, new_test 0 and wait_homework 2 give two
					// cards: homework with id 12, then make-up.
					if (new_homework != 0){
						WorkData homeworkData = new WorkData();
						homeworkData.setType(class_type);
						homeworkData.setName("最新作业");
						homeworkData.setId(json.optString("new_homework"));
						homeworkData.setTitle(json.optString("new_homework_title"));
						list.add(homeworkData);
					}
					if (new_test != 0){
						WorkData testData = new WorkData();
						testData.setType(class_type);
						testData.setName("最新测试");
						testData.setId(json.optString("new_test"));
						testData.setTitle(json.optString("new_test_title"));
						list.add(testData);
					}
					if (wait_homework != 0){
						WorkData makeupData = new WorkData();
						makeupData.setType(class_type);
						makeupData.setName("补作业");
						list.add(makeupData);
					}
					// For a class member the built cards are shown, and an empty list gets one
					// blank type-0 card so the pager has a page.
					if (user_class != 0){
						taughtBt.setBackgroundResource(R.mipmap.foot_print);
						SpUtils.setClass(getActivity(), true);
						if (list.size() == 0){
							WorkData workData = new WorkData();
							workData.setType(0);
							workData.setName("");
							list.add(workData);
						}
						scrollLayout.setAdapter(new MainStudyAdapter(getActivity(),list));
						scrollLayout.setCurrentItem(0);
						// The pager is reset to the first card, so currentPage and totalPage are
						// reset with it to keep the arrow buttons in range.
						currentPage = 0;
						totalPage = list.size();
						// The arrows appear only for more than one card, as with the two cards in
						// the example above.
						if (totalPage > 1){
							forwardBt.setVisibility(View.VISIBLE);
							nextBt.setVisibility(View.VISIBLE);
						}else {
							forwardBt.setVisibility(View.GONE);
							nextBt.setVisibility(View.GONE);
						}
					}else {
						// Not in a class: any built cards are dropped, one blank type-0 card is
						// shown, and the arrows are hidden.
						taughtBt.setBackgroundResource(R.mipmap.self_taught_bg);
						SpUtils.setClass(getActivity(), false);
						list = new ArrayList<WorkData>();
						WorkData workData = new WorkData();
						workData.setType(0);
						workData.setName("");
						list.add(workData);
						scrollLayout.setAdapter(new MainStudyAdapter(getActivity(),list));
						scrollLayout.setCurrentItem(0);
						currentPage = 0;
						totalPage = list.size();
						forwardBt.setVisibility(View.GONE);
						nextBt.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// If the body is not JSON, nothing above has run, so the pager and stored
					// values stay as they were.
					e.printStackTrace();
				}
			}
		});
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores the request and result codes and reloads the header and cards.
		initData();
	}
}
