/*
 * Shows a static about screen: the app version read at runtime plus fixed website, phone and
 * company text. The back key is routed through the app's shared back navigation.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

public class AboutActivity extends BaseActivity {

	private TextView verTxt,webTxt,phoneTxt,contentTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initView must run first, because initData writes into the TextViews it looks up, and
		// those fields stay null until then.
		initView();
		initData();
	}

	private void initView(){
		setTitle("关于我们");
		leftBack(null);

		verTxt = (TextView) findViewById(R.id.about_version);
		webTxt = (TextView) findViewById(R.id.about_web);
		phoneTxt = (TextView) findViewById(R.id.about_phone);
		contentTxt = (TextView) findViewById(R.id.about_content);
	}

	private void initData(){
		// The version name is prefixed with "v", so a version name of 1.2 shows as "v1.2".
		verTxt.setText("v" + Utils.getVersionName(this));
		webTxt.setText("http://www.example-company.example/");
		phoneTxt.setText("联系电话：40000 00000");
		contentTxt.setText("示例科技有限公司");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after WindowsUtil.back, so the system's default back
		// handling does not also run. Every other key keeps the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
