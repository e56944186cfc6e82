/*
 * Account security screen that shows the stored phone number and opens the password or
 * phone-change screen. The phone change is started for a result. When any result comes back,
 * initData reads the phone from SpUtils again, so the label shows a number saved by the other
 * screen. The back key goes through WindowsUtil.back.
 */
package com.apple.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.SpUtils;
import com.apple.app.util.WindowsUtil;

/**
 * 账号安全：修改密码、更换手机号
 */
public class AccountSafeActivity extends BaseActivity {

	/**
	 * Request code sent with the phone-change jump. onActivityResult does not check it.
	 */
	private static final int MODIFY_PHONE_CODE = 0;

	private TextView phoneTxt;
	private View pwdBt, phoneBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		initView();
		initData();
	}

	private void initView() {
		setTitle("账号安全");
		leftBack(null);
		phoneTxt = (TextView) findViewById(R.id.account_safe_phone);
		pwdBt = findViewById(R.id.account_safe_pwd_bt);
		phoneBt = findViewById(R.id.account_safe_phone_bt);
		pwdBt.setOnClickListener(listener);
		phoneBt.setOnClickListener(listener);
	}

	private void initData() {
		// Reads the number from SpUtils on each call rather than caching it, which makes calling
		// this again a refresh.
		phoneTxt.setText(SpUtils.getUserPhone(this));
	}

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.account_safe_pwd_bt:
				WindowsUtil.directJump(AccountSafeActivity.this, ModifyPwdActivity.class, false);
				break;
			case R.id.account_safe_phone_bt:
				WindowsUtil.directJumpForResult(AccountSafeActivity.this, ModifyPhoneActivity.class, MODIFY_PHONE_CODE);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The refresh runs whatever the requestCode and resultCode, including a canceled result.
		super.onActivityResult(requestCode, resultCode, data);
		// 更换手机号后刷新
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
