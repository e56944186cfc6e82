/*
 * Shared base for the app's screens. On creation each one registers with the AppManager singleton.
 * It also gets helpers that wire the title bar's back button, set and size the title text, and
 * pick a typeface from the text's content.
 */
package com.apple.app.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.util.AppManager;
import com.apple.app.util.WindowsUtil;

public class BaseActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens after super.onCreate, so any subclass that calls super.onCreate is
		// registered with AppManager.
		AppManager.getAppManager().addActivity(this);
	}
	//左侧返回按钮，listener为空时默认返回
	public void leftBack(View.OnClickListener listener){
		ImageButton leftBt = (ImageButton) findViewById(R.id.title_back_id);
		if(listener == null){
			leftBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WindowsUtil.back(BaseActivity.this);
				}
			});
		}else{
			leftBt.setOnClickListener(listener);
		}
	}

	//设置中间的标题
	public void setTitle(String titleName) {
		TextView titleTxt = (TextView) findViewById(R.id.title_name_id);
		titleTxt.setVisibility(View.VISIBLE);
		int total = titleName.length();
		//小于6个就大面板
		if (total > 6 && total < 10) {
			titleTxt.setTextSize(18);
		} else if (total >= 9) {
			titleTxt.setTextSize(14);
		}
		titleTxt.setText(titleName);

	}

	public void setTypeface(TextView textView) {
		// Text containing a slash gets the bundled asset font; any other text gets the default
		// typeface.
		if (textView.getText().toString().contains("/")) {
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/YBNew.ttf");
			textView.setTypeface(tf);
		} else {
			textView.setTypeface(Typeface.DEFAULT);
		}
	}
}
