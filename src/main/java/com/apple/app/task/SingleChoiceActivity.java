/*
 * Runs a single-choice quiz screen. It reads a topic id, a homework id and a heading from
 * WindowsUtil.getMap, posts the topic id to an info URL, and parses the reply with Gson into a
 * list of questions. setContentData renders the question at mPosition, as an image or as text with
 * one underlined span, and fills up to four option rows. Tapping an option row stores its text in
 * contentList and its slot in tabTag. The next button appends the current answer via submitRest,
 * then either advances mPosition or, on the last question, posts the joined answer strings and
 * closes with a result.
 */
package com.apple.app.task;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.task.bean.TopicsData;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.MarqueeTextView;
import com.apple.app.util.PostTaskUtil;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one quiz session's state in fields: the fetched questions, the index shown, and two answer
 * strings that grow by one entry per question as the user moves forward.
 */
public class SingleChoiceActivity extends BaseActivity{

	private HttpHelper httpHelper;
	private RelativeLayout mainLayout;
	private TextView titleTxt,nextBt;
	private ImageView contentImage;
	private LinearLayout contentLayout;
	private MarqueeTextView aTxt,bTxt,cTxt,dTxt;
	private RelativeLayout aLayout,bLayout,cLayout,dLayout;
	/**
	 * Starts empty, so the next button does nothing until the success callback replaces this list
	 * with the server's questions.
	 */
	private List<TopicsData.TopicData.HomeWorkContentData> dataList = new ArrayList<>();
	private TopicsData.TopicData topicData;
	/**
	 * Index of the question on screen, also used as the index into contentList; the shown code
	 * only ever increments it.
	 */
	private int mPosition = 0;
	/**
	 * Holds one entry per question in dataList: "X" until an option row is tapped, then that row's
	 * displayed text.
	 */
	private List<String> contentList = new ArrayList<>();
	/**
	 * Sent as topics_id when fetching the questions.
	 */
	private String topId = "";
	/**
	 * Sent as exam_id or homework_id when the answers are submitted.
	 */
	private String homework_id = "";
	/**
	 * Unit ids of the questions answered so far, each followed by "_" and appended by submitRest.
	 */
	private String answer_index = "";
	/**
	 * Letters A to D, or X, in the same order as answer_index, each followed by "_".
	 */
	private String answer_content = "";
	/**
	 * Slot of the last option row tapped: 0 for A through 3 for D. submitRest turns it into a
	 * letter.
	 */
	private int tabTag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_choice);
		initView();
		// initView must run first because initData writes to titleTxt and setContentData uses
		// every view it looks up.
		initData();
	}
	private void initView() {
		leftBack(null);
		httpHelper = HttpHelper.getInstance();
		mainLayout = (RelativeLayout) findViewById(R.id.signle_choice_main_layout);
		titleTxt = (TextView) findViewById(R.id.signle_choice_question_title);
		contentLayout = (LinearLayout) findViewById(R.id.signle_choice_question_content_layout);
		nextBt = (TextView) findViewById(R.id.signle_choice_next_bt);
		contentImage = (ImageView) findViewById(R.id.signle_choice_question_title_image);
		aTxt = (MarqueeTextView) findViewById(R.id.single_choice_a_content);
		bTxt = (MarqueeTextView) findViewById(R.id.single_choice_b_content);
		cTxt = (MarqueeTextView) findViewById(R.id.single_choice_c_content);
		dTxt = (MarqueeTextView) findViewById(R.id.single_choice_d_content);
		aLayout = (RelativeLayout) findViewById(R.id.single_choice_a_layout);
		bLayout = (RelativeLayout) findViewById(R.id.single_choice_b_layout);
		cLayout = (RelativeLayout) findViewById(R.id.single_choice_c_layout);
		dLayout = (RelativeLayout) findViewById(R.id.single_choice_d_layout);
		mainLayout.setBackground(Utils.getBackGround(SingleChoiceActivity.this, R.mipmap.common_fish_bg));
		// All five clickable views share one listener, which switches on the view id.
		aLayout.setOnClickListener(listener);
		bLayout.setOnClickListener(listener);
		cLayout.setOnClickListener(listener);
		dLayout.setOnClickListener(listener);
		nextBt.setOnClickListener(listener);
	}
	
	private void initData() {
		Map<String, Object> map = WindowsUtil.getMap(this);
		// Without the map nothing is fetched, so the question area and option rows stay as the
		// layout defines them.
		if(map!=null){
			topId = map.get(Constant.ID).toString();
			Log.d("mhhh", "toiid: "+topId);
			homework_id = map.get(Constant.TITLE).toString();
			String topic_title = map.get(Constant.CODE).toString();
			titleTxt.setText(topic_title);
			// Temporary heading; setContentData replaces it with a counter such as 单项选择1/5 once
			// data arrives.
			setTitle("单项选择");
			getServiceList();
		}
	}
	
	private void getServiceList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topics_id",topId);
		String url;
		// Class mode with Constant.TYPE equal to 1 reads from the exam endpoint; every other case
		// uses the homework endpoint.
		if(SpUtils.isClass(this)){
			if(Constant.TYPE==1){
				url = URLUtil.EXAM_INFO_URL;
			}else{
				url = URLUtil.HOMEWORK_INFO_URL;
			}
		}else{
			url = URLUtil.HOMEWORK_INFO_URL;
		}
		HttpHelper.postPd(SingleChoiceActivity.this, url, map, new HttpHelper.HttpCallBack() {
			
			@Override
			public void success(String result) {
				Log.d("mhhh", "success: "+result);
				Gson gson = new Gson();
				TopicsData data = gson.fromJson(result, TopicsData.class);
				topicData = data.getData();
				dataList = topicData.getContent();
				// Clearing first keeps contentList the same length as the new dataList, so the
				// indexes match.
				if(contentList!=null){
					contentList.clear();
				}
				// "X" marks a question that has not been answered yet
				for (int i = 0; i < dataList.size(); i++) {
					contentList.add(i, "X");
				}
				// Renders the question at mPosition, which is 0 on first load.
				setContentData();
			}
		});
	}
	
	private void setContentData(){
		setTitle("单项选择"+(mPosition+1)+"/"+dataList.size());
		// Resets all option colours so that the red highlight from the previous question does not
		// carry over.
		aTxt.setTextColor(getResources().getColor(R.color.white_color));
		bTxt.setTextColor(getResources().getColor(R.color.white_color));
		cTxt.setTextColor(getResources().getColor(R.color.white_color));
		dTxt.setTextColor(getResources().getColor(R.color.white_color));
		if(dataList!=null && dataList.size()>0){
			String imageUrlStr = dataList.get(mPosition).getFile_image();
			// A question without an image shows its text in a freshly inflated row, after removing
			// the previous question's row from contentLayout.
			if(TextUtils.isEmpty(imageUrlStr)){
				if(contentLayout!=null){
					contentLayout.removeAllViews();
				}
				contentLayout.setVisibility(View.VISIBLE);
				contentImage.setVisibility(View.GONE);
				View v = LayoutInflater.from(this).inflate(R.layout.item_single_choice_layout, null);
				TextView tv = (TextView) v.findViewById(R.id.item_single_choice_name);
				String text = dataList.get(mPosition).getTopic_text();
				String tag = dataList.get(mPosition).getTopic_text_tag();
				int tagLength = tag.length();
				int tagStart = text.indexOf(tag);
				SpannableString spanText = new SpannableString(text);
				// underline the tagged part of the question text
				spanText.setSpan(new ClickableSpan() {
				    @Override
				    public void updateDrawState(TextPaint ds) {
				        super.updateDrawState(ds);
				        ds.setColor(Color.BLACK);
				        ds.setUnderlineText(true);
				    }
				
				    @Override
				    public void onClick(View widget) {
				    }
				}, tagStart, tagStart+tagLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(spanText);
				setTypeface(tv);
				contentLayout.addView(v);
			}else{
				// A question with an image hides the text area and loads the picture into
				// contentImage.
				String imageUrl = dataList.get(mPosition).getFile_image();
				contentLayout.setVisibility(View.GONE);
				contentImage.setVisibility(View.VISIBLE);
				ImageUtil.displayImage(SingleChoiceActivity.this, imageUrl, contentImage);
			}
			
			// option_tag holds, per option, the substring to underline. Its size decides how many
			// option rows are shown, and an empty entry shows that option as plain text.
			List<String> optionList = dataList.get(mPosition).getOption_tag();
			String aStr = dataList.get(mPosition).getOption_a();
			String bStr = dataList.get(mPosition).getOption_b();
			String cStr = dataList.get(mPosition).getOption_c();
			String dStr = dataList.get(mPosition).getOption_d();
			if(optionList!=null && optionList.size() > 0){
				switch (optionList.size()) {
				case 1:
					String aIndexStr = optionList.get(0);
					if(!TextUtils.isEmpty(aIndexStr)){
						// For example, with aStr "a big dog" and tag "big", both indexes are 2.
						// The prefix is "a " and the suffix starts at 5, so Html.fromHtml receives
						// "a <u>big</u> dog".
						int abegin = aStr.indexOf(aIndexStr);
		    			int aEnd = aStr.lastIndexOf(aIndexStr);
		    			aTxt.setText(Html.fromHtml(
		    					aStr.substring(0, abegin)+
		    					"<u>"+aIndexStr+"</u>"+
		    					aStr.substring(aIndexStr.length()+aEnd,aStr.length())));
					}else{
						aTxt.setText(aStr);
					}
					aLayout.setVisibility(View.VISIBLE);
					bLayout.setVisibility(View.GONE);
					cLayout.setVisibility(View.GONE);
					dLayout.setVisibility(View.GONE);
					break;
				case 2:
					String a2IndexStr = optionList.get(0);
					if(!TextUtils.isEmpty(a2IndexStr)){
						int abegin = aStr.indexOf(a2IndexStr);
		    			int aEnd = aStr.lastIndexOf(a2IndexStr);
		    			aTxt.setText(Html.fromHtml(
		    					aStr.substring(0, abegin)+
		    					"<u>"+a2IndexStr+"</u>"+
		    					aStr.substring(a2IndexStr.length()+aEnd,aStr.length())));
					}else{
						aTxt.setText(aStr);
					}
					String b2IndexStr = optionList.get(1);
					if(!TextUtils.isEmpty(b2IndexStr)){
						int bbegin = bStr.indexOf(b2IndexStr);
		    			int bEnd = bStr.lastIndexOf(b2IndexStr);
		    			bTxt.setText(Html.fromHtml(
		    					bStr.substring(0, bbegin)+
		    					"<u>"+b2IndexStr+"</u>"+
		    					bStr.substring(b2IndexStr.length()+bEnd,bStr.length())));
					}else{
						bTxt.setText(bStr);
					}
					aLayout.setVisibility(View.VISIBLE);
					bLayout.setVisibility(View.VISIBLE);
					cLayout.setVisibility(View.GONE);
					dLayout.setVisibility(View.GONE);
					break;
				case 3:
					String a3IndexStr = optionList.get(0);
					if(!TextUtils.isEmpty(a3IndexStr)){
						int abegin = aStr.indexOf(a3IndexStr);
		    			int aEnd = aStr.lastIndexOf(a3IndexStr);
		    			aTxt.setText(Html.fromHtml(
		    					aStr.substring(0, abegin)+
		    					"<u>"+a3IndexStr+"</u>"+
		    					aStr.substring(a3IndexStr.length()+aEnd,aStr.length())));
					}else{
						aTxt.setText(aStr);
					}
					String b3IndexStr = optionList.get(1);
					if(!TextUtils.isEmpty(b3IndexStr)){
						int bbegin = bStr.indexOf(b3IndexStr);
		    			int bEnd = bStr.lastIndexOf(b3IndexStr);
		    			bTxt.setText(Html.fromHtml(
		    					bStr.substring(0, bbegin)+
		    					"<u>"+b3IndexStr+"</u>"+
		    					bStr.substring(b3IndexStr.length()+bEnd,bStr.length())));
					}else{
						bTxt.setText(bStr);
					}
					String c3IndexStr = optionList.get(2);
					if(!TextUtils.isEmpty(c3IndexStr)){
						int cbegin = cStr.indexOf(c3IndexStr);
		    			int cEnd = cStr.lastIndexOf(c3IndexStr);
		    			cTxt.setText(Html.fromHtml(
		    					cStr.substring(0, cbegin)+
		    					"<u>"+c3IndexStr+"</u>"+
		    					cStr.substring(c3IndexStr.length()+cEnd,cStr.length())));
					}else{
						cTxt.setText(cStr);
					}
					aLayout.setVisibility(View.VISIBLE);
					bLayout.setVisibility(View.VISIBLE);
					cLayout.setVisibility(View.VISIBLE);
					dLayout.setVisibility(View.GONE);
					break;
				case 4:
					String a4IndexStr = optionList.get(0);
					if(!TextUtils.isEmpty(a4IndexStr)){
						int abegin = aStr.indexOf(a4IndexStr);
		    			int aEnd = aStr.lastIndexOf(a4IndexStr);
		    			aTxt.setText(Html.fromHtml(
		    					aStr.substring(0, abegin)+
		    					"<u>"+a4IndexStr+"</u>"+
		    					aStr.substring(a4IndexStr.length()+aEnd,aStr.length())));
					}else{
						aTxt.setText(aStr);
					}
					String b4IndexStr = optionList.get(1);
					if(!TextUtils.isEmpty(b4IndexStr)){
						int bbegin = bStr.indexOf(b4IndexStr);
		    			int bEnd = bStr.lastIndexOf(b4IndexStr);
		    			bTxt.setText(Html.fromHtml(
		    					bStr.substring(0, bbegin)+
		    					"<u>"+b4IndexStr+"</u>"+
		    					bStr.substring(b4IndexStr.length()+bEnd,bStr.length())));
					}else{
						bTxt.setText(bStr);
					}
					String c4IndexStr = optionList.get(2);
					if(!TextUtils.isEmpty(c4IndexStr)){
						int cbegin = cStr.indexOf(c4IndexStr);
		    			int cEnd = cStr.lastIndexOf(c4IndexStr);
		    			cTxt.setText(Html.fromHtml(
		    					cStr.substring(0, cbegin)+
		    					"<u>"+c4IndexStr+"</u>"+
		    					cStr.substring(c4IndexStr.length()+cEnd,cStr.length())));
					}else{
						cTxt.setText(cStr);
					}
					aLayout.setVisibility(View.VISIBLE);
					bLayout.setVisibility(View.VISIBLE);
					cLayout.setVisibility(View.VISIBLE);
					// With four tags, the D row appears only when option D has text.
					if(!TextUtils.isEmpty(dStr)){
						dLayout.setVisibility(View.VISIBLE);
					}else{
						dLayout.setVisibility(View.GONE);
					}
					String d4IndexStr = optionList.get(3);
					if(!TextUtils.isEmpty(d4IndexStr)){
						int dbegin = dStr.indexOf(d4IndexStr);
		    			int dEnd = dStr.lastIndexOf(d4IndexStr);
		    			dTxt.setText(Html.fromHtml(
		    					dStr.substring(0, dbegin)+
		    					"<u>"+d4IndexStr+"</u>"+
		    					dStr.substring(d4IndexStr.length()+dEnd,dStr.length())));
					}else{
						dTxt.setText(dStr);
					}
					break;
				default:
					break;
				}
			}else{
				// Without tags, rows A to C are always shown, and row D only when option D is
				// non-empty.
				aTxt.setText(aStr);
				bTxt.setText(bStr);
				cTxt.setText(cStr);
				aLayout.setVisibility(View.VISIBLE);
				bLayout.setVisibility(View.VISIBLE);
				cLayout.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(dStr)){
					dTxt.setText(dStr);
					dLayout.setVisibility(View.VISIBLE);
				}else{
					dLayout.setVisibility(View.GONE);
				}
				
			}
		}
		setTypeface(aTxt);
		setTypeface(bTxt);
		setTypeface(cTxt);
		setTypeface(dTxt);
		// On the last question the button switches from the next label to the submit label.
		if((mPosition+1)==dataList.size()){
			nextBt.setText("提交");
		}else{
			nextBt.setText("下一题");
		}
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signle_choice_next_bt:
				if (dataList.size() == 0) {//没有题目
					break;
				}
				// The stored text only matters for this check: "X" means no option row was tapped
				// for this question.
				String content = contentList.get(mPosition);
				if("X".equals(content)){
					Utils.show(SingleChoiceActivity.this, "请选择");
				}else{
					String doneIndex = answer_index, doneContent = answer_content;//前面各题的答案
					// submitRest reads the current question, so it must run before mPosition moves
					// on.
					submitRest();
					if(mPosition<dataList.size()-1){
						mPosition++;
						setContentData();
					}else if((mPosition+1)==dataList.size()){
						String url;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fun_user_id", SpUtils.getUserId(SingleChoiceActivity.this));
						if(SpUtils.isClass(SingleChoiceActivity.this)){
							if(Constant.TYPE==1){
								map.put("exam_id", homework_id);
								url = URLUtil.POST_EXAM_URL;
							}else{
								map.put("homework_id", homework_id);
								url = URLUtil.POST_HOMEWORK_URL;
							}
						}else{
							map.put("homework_id", homework_id);
							url = URLUtil.POST_STUDY_HOMEWORK_URL;
						}
						// drop the trailing "_" separator
						map.put("answer_index", answer_index.substring(0,answer_index.length()-1));
						map.put("answer_content", answer_content.substring(0,answer_content.length()-1));
						// If the post fails and the user taps again, submitRest adds the last
						// answer once more onto these restored strings, so it appears only once.
						answer_index = doneIndex;//再次提交时不重复最后一题的答案
						answer_content = doneContent;
						PostTaskUtil.post(SingleChoiceActivity.this, url, map,new PostTaskUtil.CallBack(){
			
							@Override
							public void success() {
								// The screen closes with a result only after the post reports
								// success.
								WindowsUtil.backForResult(SingleChoiceActivity.this);
							}
						});
					}
				}
				break;
			case R.id.single_choice_a_layout:
				// Stores the displayed text; submitRest takes the letter from tabTag, so this
				// value only needs to differ from "X".
				String aStr = aTxt.getText().toString();
				contentList.set(mPosition, aStr);
				tabTag = 0;
				aTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
				bTxt.setTextColor(getResources().getColor(R.color.white_color));
				cTxt.setTextColor(getResources().getColor(R.color.white_color));
				dTxt.setTextColor(getResources().getColor(R.color.white_color));
				break;
			case R.id.single_choice_b_layout:
				String bStr = bTxt.getText().toString();
				contentList.set(mPosition, bStr);
				tabTag = 1;
				aTxt.setTextColor(getResources().getColor(R.color.white_color));
				bTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
				cTxt.setTextColor(getResources().getColor(R.color.white_color));
				dTxt.setTextColor(getResources().getColor(R.color.white_color));
				break;
			case R.id.single_choice_c_layout:
				String cStr = cTxt.getText().toString();
				contentList.set(mPosition, cStr);
				tabTag = 2;
				aTxt.setTextColor(getResources().getColor(R.color.white_color));
				bTxt.setTextColor(getResources().getColor(R.color.white_color));
				cTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
				dTxt.setTextColor(getResources().getColor(R.color.white_color));
				break;
			case R.id.single_choice_d_layout:
				String dStr = dTxt.getText().toString();
				contentList.set(mPosition, dStr);
				tabTag = 3;
				aTxt.setTextColor(getResources().getColor(R.color.white_color));
				bTxt.setTextColor(getResources().getColor(R.color.white_color));
				cTxt.setTextColor(getResources().getColor(R.color.white_color));
				dTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));
				break;
			default:
				break;
			}
		}
	};
	
	// appends the current question's unit id and chosen letter, each followed by "_"
	private void submitRest(){
		String index = dataList.get(mPosition).getUnit_id();
		String content = contentList.get(mPosition);
		answer_index += index+"_";
		// The letter comes from tabTag, not from the stored text. For example, tapping row C sets
		// tabTag to 2 and appends "C_".
		switch (tabTag) {
		case 0:
			if("X".equals(content)){
				answer_content += "X_";
			}else{
				answer_content += "A_";
			}
			break;
		case 1:
			if("X".equals(content)){
				answer_content += "X_";
			}else{
				answer_content += "B_";
			}
			break;
		case 2:
			if("X".equals(content)){
				answer_content += "X_";
			}else{
				answer_content += "C_";
			}
			break;
		case 3:
			if("X".equals(content)){
				answer_content += "X_";
			}else{
				answer_content += "D_";
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through WindowsUtil.back and returns true, so default back
		// handling does not also run. Other keys fall through to the base class.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			WindowsUtil.back(SingleChoiceActivity.this);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
}
