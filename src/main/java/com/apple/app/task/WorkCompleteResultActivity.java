/*
 * Shows the result screen after a homework or exam is submitted and lets the user share that
 * result. On creation it reads the item id passed in through WindowsUtil.getMap, shows the user's
 * name and avatar with a default "+5" reward, and posts to one of three finish endpoints chosen by
 * SpUtils.isClass and Constant.TYPE. The response sets the title, score, reward and hint views,
 * and is kept in backContent along with totalScore. The share button adds ids to that JSON and
 * encodes it into a share link, while the next button sends a broadcast and then opens
 * MainActivity or goes back.
 */
package com.apple.app.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.onekeyshare.OnekeyShare;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WorkCompleteResultActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private TextView titleTxt;
	private ImageView headImage;
	private TextView nameTxt;
	private String homework_id;
	private TextView rewardTxt;
	private TextView numTxt;
	private TextView hintTxt;
	private Button shareBt;
	private TextView nextBt;
	private HttpHelper httpHelper;
	/**
	 * Copied from the response's "score" and left at 0 until a successful response arrives; a
	 * value of 0 makes the share text leave the score out.
	 */
	private int totalScore = 0;
	/**
	 * The whole parsed response; it stays null until the callback runs, and while it is null
	 * showShare returns without opening the share sheet. showShare adds keys to this same object.
	 */
	private JSONObject backContent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_complete_result);
		
		// initView must run first, because initData and the request callback write into the views
		// it looks up.
		initView();
		initData();
	}
	private void initView() {
		httpHelper = HttpHelper.getInstance();
		shareBt = (Button) findViewById(R.id.work_complete_share_bt);
		mainLayout = (RelativeLayout) findViewById(R.id.work_complete_result_main_layout);
		mainLayout.setBackground(Utils.getBackGround(this, R.mipmap.result_dialog_bg));
		titleTxt = (TextView) findViewById(R.id.work_complete_result_title);
		nameTxt = (TextView) findViewById(R.id.work_complete_result_name);
		rewardTxt = (TextView) findViewById(R.id.work_complete_result_reward);
		numTxt = (TextView) findViewById(R.id.work_complete_result_num);
		hintTxt = (TextView) findViewById(R.id.work_complete_result_hint);
		headImage = (ImageView) findViewById(R.id.work_complete_result_head);
		nextBt = (TextView) findViewById(R.id.work_complete_result_next_bt);
		
		shareBt.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
	}
	private void initData() {
		Map<String, Object> map = WindowsUtil
				.getMap(WorkCompleteResultActivity.this);
		// With no map, no id is read, no request is sent and the screen keeps its layout defaults.
		if (map != null) {
			homework_id = map.get(Constant.ID).toString();
			getResultData();
			
			nameTxt.setText(SpUtils.getUserName(this));
			ImageUtil.displayHead(this, SpUtils.getUserImage(this), headImage, R.mipmap.user_head_image);
			
			// 默认积分为5
			titleTxt.setText("恭喜你本周完成本次作业");
			numTxt.setText("+5");
		}
	}
	/**
	 * Picks the endpoint and the id key: class mode with TYPE 1 posts exam_id to the exam URL,
	 * other class mode posts homework_id to the homework URL, and non-class mode posts homework_id
	 * to the study homework URL; the id value is the same in all three.
	 */
	private void getResultData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fun_user_id", SpUtils.getUserId(this));
		String url = "";
		if(SpUtils.isClass(this)){
			if(Constant.TYPE == 1){
				url = URLUtil.EXAM_FINISH_URL;
				map.put("exam_id", homework_id);
			}
			else{
				url = URLUtil.HOMEWORK_FINISH_URL;
				map.put("homework_id", homework_id);
			}
		}else{
			url = URLUtil.STUDY_HOMEWORK_FINISH_URL;
			map.put("homework_id", homework_id);
		}
		
		httpHelper.post(this, url, map, new HttpHelper.HttpCallBack() {
			
			@Override
			public void success(String body) {
				
				try {
					
					// Stored as its own parsed object, separate from jo, and set before error_code
					// is checked, so an error response is also kept.
					backContent = new JSONObject(body);
					JSONObject jo = new JSONObject(body);
					// optInt gives 0 for a missing key, so a response without error_code is
					// treated as success, and missing score, status or reward_coin fields read as
					// 0.
					int error_code = jo.optInt("error_code");
					
					if (error_code == 0) {
						
						String class_type = SpUtils.getClass_Type(WorkCompleteResultActivity.this);
						
						if("1".equals(class_type)){
							
							int reward_coin = jo.optInt("reward_coin");
							int status = jo.optInt("status");
							int score = jo.optInt("score");
							totalScore = score;
							
							// Status 0 hides the score, reward and hint and shows only a
							// completion message in smaller text.
							if(status == 0){
								hintTxt.setVisibility(View.GONE);
								numTxt.setVisibility(View.GONE);
								rewardTxt.setVisibility(View.GONE);
								titleTxt.setTextSize(16);
								titleTxt.setText("恭喜你完成本次测验，继续努力哦！"); 
							}else{
								
								hintTxt.setVisibility(View.VISIBLE);
								titleTxt.setVisibility(View.VISIBLE);
								
								// At 90 or above the reward is shown; for example, score 95 with
								// reward_coin 3 shows "95" in the title and "+3" next to the
								// reward label, while score 89 hides both reward views.
								if(score>=90){
									titleTxt.setText("本次成绩"+score+"分");
									titleTxt.setTextSize(20);
									
									numTxt.setVisibility(View.VISIBLE);
									numTxt.setText("+"+reward_coin);
									rewardTxt.setVisibility(View.VISIBLE);
									
									hintTxt.setText("恭喜你，再接再厉！");
								}else{
									titleTxt.setText("本次成绩"+score+"分");
									titleTxt.setTextSize(20);
									numTxt.setVisibility(View.GONE);
									rewardTxt.setVisibility(View.GONE);
									
									hintTxt.setText("还需继续努力哦！加油！");
								}
							}
						}else{
							int reward_coin = jo.optInt("reward_coin");
							int home_work_week_num = jo.optInt("home_work_week_num");
							int status = jo.optInt("status");
							int score = jo.optInt("score");
							totalScore = score;
							
							if(status == 0){
								hintTxt.setVisibility(View.GONE);
								// With status 0, a week count of 1 hides the reward; any other
								// count shows "+reward_coin" under a longer title in 16-point
								// text.
								if(home_work_week_num == 1){
									titleTxt.setText("恭喜你完成本次作业"); 
									titleTxt.setTextSize(20);
									rewardTxt.setVisibility(View.GONE);
									numTxt.setVisibility(View.GONE);
								}else{
									titleTxt.setText("恭喜你完成本次作业，继续努力哦！");
									titleTxt.setTextSize(16);
									numTxt.setText("+"+reward_coin);
									rewardTxt.setVisibility(View.VISIBLE);
									numTxt.setVisibility(View.VISIBLE);
								}
							}else{
								hintTxt.setVisibility(View.VISIBLE);
								if(score>=90){
									titleTxt.setText("本次成绩"+score+"分");
									titleTxt.setTextSize(20);
									numTxt.setText("+"+reward_coin);
									rewardTxt.setVisibility(View.VISIBLE);
									numTxt.setVisibility(View.VISIBLE);
									
									hintTxt.setText("恭喜你，再接再厉！");
								}else{
									titleTxt.setText("本次成绩"+score+"分");
									titleTxt.setTextSize(20);
									numTxt.setVisibility(View.GONE);
									rewardTxt.setVisibility(View.GONE);
									
									hintTxt.setText("还需继续努力哦!加油！");
								}
							}
						}
						
						
						
					} else {
						// A non-zero error code shows the server's error_msg and closes this
						// screen.
						Utils.show(WorkCompleteResultActivity.this, jo.optString("error_msg"));
						WorkCompleteResultActivity.this.finish();
					}
				} catch (Exception e) {
					// A parse or view error is only logged, so the screen keeps whatever it showed
					// before.
					e.printStackTrace();
				}
				
			}
		});
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.work_complete_share_bt:
				showShare();
				break;
			case R.id.work_complete_result_next_bt:
				// 发送作业完成广播，然后回到主页或返回
				Intent intent = new Intent();
				intent.setAction(Constant.HAVE_TASK_CODE);
				// Sent on every tap of the next button, before either navigation path.
				WorkCompleteResultActivity.this.sendBroadcast(intent);
				
				boolean isClass = false;
				if(SpUtils.isClass(WorkCompleteResultActivity.this)){
					isClass = true;
				}
				String class_type = SpUtils.getClass_Type(WorkCompleteResultActivity.this);
				
				// Class mode or class_type "1" starts MainActivity in a new task; otherwise the
				// screen goes back through WindowsUtil.
				if(isClass | "1".equals(class_type)){
					Intent mainIntent = new Intent(WorkCompleteResultActivity.this, 
							MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					WorkCompleteResultActivity.this.startActivity(mainIntent);
					
				}else{
					WindowsUtil.back(WorkCompleteResultActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key always goes through WindowsUtil.back, even in cases where the next button
		// would open MainActivity; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(WorkCompleteResultActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Adds user_id plus the id under a mode-specific key (exam_id, homework_id or study_id) to
	 * backContent. If the id is not numeric, parseInt throws and the exception is logged, which
	 * leaves user_id added but the id key absent.
	 */
	private void showShare() {
		
		if(SpUtils.isClass(this)){
			if(Constant.TYPE == 1){
				if(!(backContent == null)){
					try {
						backContent.put("user_id", SpUtils.getUserId(this));
						backContent.put("exam_id", Integer.parseInt(homework_id));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				if(!(backContent == null)){
					try {
						backContent.put("user_id", SpUtils.getUserId(this));
						backContent.put("homework_id", Integer.parseInt(homework_id));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			if(!(backContent == null)){
				try {
					backContent.put("user_id", SpUtils.getUserId(this));
					backContent.put("study_id", Integer.parseInt(homework_id));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		String contentStr = "";
		// The wording depends only on Constant.TYPE, not on class mode, and a totalScore of 0
		// drops the score clause.
		if(Constant.TYPE == 1){
			if(totalScore == 0){
				contentStr = "我刚在Fun学App完成了英语测验，你也来试试吧！";
			}else{
				contentStr = "我刚在Fun学App完成了英语测验，测验成绩" + totalScore + "分，你也来试试吧！";
			}
		}else{
			if(totalScore == 0){
				contentStr = "我刚在Fun学App完成了英语作业，你也来试试吧！";
			}else{
				contentStr = "我刚在Fun学App完成了英语作业，作业成绩" + totalScore + "分，你也来试试吧！";
			}
		}
		
		// 结果数据尚未返回时无法生成分享链接
		if (backContent == null) {
			return;
		}
		
		String backContentString = backContent.toString();
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		byte[] backbyte = backContentString.getBytes() ;
		// NO_WRAP keeps the Base64 text on one line, so the query value contains no line breaks.
		String backCStr  =Uri.encode(Base64.encodeToString(backbyte, Base64.NO_WRAP));//"+"、"/"、"="需转义
		
		// The same link is used as the title URL, the content URL and the site URL below.
		String share_url = URLUtil.BASE_URL + "/homework_share?r=" + backCStr;
		
		 OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// title标题
			oks.setTitle("Fun学学生");
			// titleUrl标题链接
			oks.setTitleUrl(share_url);
			// text是分享文本
			oks.setText(contentStr);
			// url分享链接
			oks.setUrl(share_url);
			// site是分享此内容的网站名称
			oks.setSite("Fun学学生");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(share_url);

			// 启动分享GUI
			oks.show(this);
	}
}
