/*
 * Shows a monthly homework summary with three counters, plus buttons that open settings, the grade
 * report and a teacher award screen. Loading is deferred to the first time the fragment becomes
 * visible: a one-shot 300 ms timer posts to the handler, which calls initData. initData writes
 * placeholder values and then fetches the summary, whose callback overwrites them from a
 * MyGradeData parsed with Gson.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.main.bean.MyGradeData;
import com.apple.app.person.MyGradesActivity;
import com.apple.app.person.SetActivity;
import com.apple.app.person.TeacherAwardActivity;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class GradesFragment extends Fragment{

	private Button setBt,reportBt;
	private RelativeLayout teacherBt;
	private TextView stateTxt;
	private TextView numFTxt,numTTxt,numETxt;

	private HttpHelper httpHelper;

	private Timer timer;
	private TimerTask doing;
	private static final int LAZY_LOADING_MSG = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_grades, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		httpHelper = HttpHelper.getInstance();
		setBt = (Button) v.findViewById(R.id.grades_setting_bt);
		stateTxt = (TextView) v.findViewById(R.id.grades_state);
		numFTxt = (TextView) v.findViewById(R.id.grades_num_one);
		numTTxt = (TextView) v.findViewById(R.id.grades_num_two);
		numETxt = (TextView) v.findViewById(R.id.grades_num_three);
		reportBt = (Button) v.findViewById(R.id.grades_report_bt);
		teacherBt = (RelativeLayout) v.findViewById(R.id.grades_teacher_bt);
		setBt.setOnClickListener(listener);
		reportBt.setOnClickListener(listener);
		teacherBt.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.grades_setting_bt:
				WindowsUtil.directJump(getActivity(), SetActivity.class, false);
				break;

			case R.id.grades_report_bt:
				WindowsUtil.directJump(getActivity(), MyGradesActivity.class, false);
				break;

			case R.id.grades_teacher_bt:
				WindowsUtil.directJump(getActivity(), TeacherAwardActivity.class, false);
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
			// The timer field is never cleared, so the summary is fetched only on the first
			// visible hint.
			if (timer != null)
				return;
			timer = new Timer();
			doing = new TimerTask() {

				@Override
				public void run() {
					// The timer thread does not update views; it posts a message, and the handler
					// runs initData.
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
		// Cancels a load still waiting on the timer.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void initData() {
		// These placeholders stay on screen if the request fails or the response has no data
		// object.
		stateTxt.setText("本月还没有做过作业");
		numFTxt.setText("0");
		numTTxt.setText("0");
		numETxt.setText("0/1");
		getGradeData();
	}
	
	private void getGradeData() {
		httpHelper.get(getActivity(), URLUtil.GRADE_URL, new HttpHelper.HttpCallBack() {
			@Override
			public void success(String body) {
				Gson gson = new Gson();
				MyGradeData myGradeData = gson.fromJson(body,MyGradeData.class);
				if (myGradeData.getData() == null) {
					return;
				}
				int totalNum = myGradeData.getData().getCount_homework();
				// With no homework this month every counter shows 0, the third as 0 rather than
				// the placeholder 0/1.
				if(totalNum == 0){
					stateTxt.setText("本月还没有做过作业");
					numFTxt.setText("0");
					numTTxt.setText("0");
					numETxt.setText("0");
				}else {
					stateTxt.setText("作业");
					numFTxt.setText(myGradeData.getData().getExceed()+"");
					numTTxt.setText(myGradeData.getData().getItem_finish()+"");
					// The third counter is done over total; for example, done_homework 3 and
					// count_homework 5 give 3/5.
					numETxt.setText(myGradeData.getData().getDone_homework()+"/"+totalNum);
				}
			}
		});
	}


}
