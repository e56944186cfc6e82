/*
 * Shows a static help screen whose only wiring is the title-bar back action and the hardware back
 * key.
 */
package com.apple.app.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.WindowsUtil;

public class HelpCoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_core);
		initView();
	}

	private void initView() {
		leftBack(null);
	}
	
	/**
	 * Consumes the back key and leaves through WindowsUtil.back instead of the default handling;
	 * other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
