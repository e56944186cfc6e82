/*
 * Entry screen that jumps straight to MainActivity when a non-zero user id is stored, and
 * otherwise offers login, registration and help buttons. Each button opens its screen without
 * finishing this one, so this screen stays underneath. When it comes back into view, onRestart
 * repeats the user-id check.
 */
package com.apple.app.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;
import com.apple.app.util.WindowsUtil;

/**
 * 启动页：已登录直接进首页，否则选择登录或注册
 */
public class WelcomeActivity extends BaseActivity {

	private TextView loginBt;
	private TextView registBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored id of 0 counts as logged out. Any other value jumps away and returns before
		// setContentView, so initView never runs on that path.
		if (SpUtils.getUserId(this) != 0) {
			WindowsUtil.directJump(this, MainActivity.class, true);
			return;
		}
		setContentView(R.layout.activity_welcome);
		initView();
	}

	private void initView() {
		loginBt = (TextView) findViewById(R.id.welcome_login_bt);
		registBt = (TextView) findViewById(R.id.welcome_regist_bt);
		loginBt.setOnClickListener(listener);
		registBt.setOnClickListener(listener);
		findViewById(R.id.welcome_help_bt).setOnClickListener(listener);
	}

	/**
	 * One listener serves all three buttons and dispatches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.welcome_login_bt:
				WindowsUtil.directJump(WelcomeActivity.this, LoginActivity.class, false);
				break;
			case R.id.welcome_regist_bt:
				// 不带map：注册模式
				WindowsUtil.directJump(WelcomeActivity.this, RegistActivity.class, false);
				break;
			case R.id.welcome_help_bt:
				WindowsUtil.directJump(WelcomeActivity.this, HelpCoreActivity.class, false);
				break;
			}
		}
	};

	// 登录后首页"确定退出"回到这里：一起退出
	@Override
	protected void onRestart() {
		super.onRestart();
		// Same rule as onCreate: with a user id of 0 the screen stays, so the user can choose
		// again.
		if (SpUtils.getUserId(this) != 0) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly, while the other screens shown here route back
		// through WindowsUtil.back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
