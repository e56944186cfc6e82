/*
 * Logs a user in with a phone number or student id and a password, then stores the session and
 * moves on to the main screen. loginData validates both fields and posts them, with the device IP,
 * through HttpHelper. On success it saves the token and a UserData built from the fun_user object,
 * then opens MainActivity. The push alias is registered with the user id only while the stored
 * JPush flag is false. mAliasCallback sets that flag from the result, so a failed registration is
 * tried again on a later login.
 */
package com.apple.app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.login.bean.UserData;
import com.apple.app.main.MainActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private RelativeLayout loseLayout;// 无法登录
	private RelativeLayout loginLayout;// 登录按钮
	private EditText nameEt;
	private EditText pwdEt;
	private HttpHelper httpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();
		initData();
	}

	private void initView() {
		setTitle("登 录");
		leftBack(null);
		// Must be set before the login button can fire loginData, which posts through it.
		httpHelper = HttpHelper.getInstance();
		nameEt = (EditText) findViewById(R.id.login_name_id);
		pwdEt = (EditText) findViewById(R.id.login_pwd_id);
		loseLayout = (RelativeLayout) findViewById(R.id.login_problem_id);
		loginLayout = (RelativeLayout) findViewById(R.id.login_login_id);
		loseLayout.setOnClickListener(listener);
		loginLayout.setOnClickListener(listener);
	}

	private void initData() {
	}

	/**
	 * Shared by both buttons and dispatched on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens RegistActivity, passing a title string under Constant.TITLE rather than
			// opening a separate recovery screen.
			case R.id.login_problem_id:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.TITLE, "忘记密码");
				WindowsUtil.jumpForMap(LoginActivity.this, RegistActivity.class,
						map, false);
				break;
			case R.id.login_login_id:
				loginData();
				break;
			}
		}
	};

	private void loginData() {
		String phone = nameEt.getText().toString();
		String pwd = pwdEt.getText().toString();
		// Checks run in order and stop at the first empty field, so only one message shows at a
		// time; input made only of spaces is not treated as empty.
		if (TextUtils.isEmpty(phone)) {
			Utils.show(this, "请输入手机号码或者Fun学号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Utils.show(this, "请输入密码");
			return;
		}
		String ipStr = Utils.GetHostIp(this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", phone);
		map.put("password", pwd);
		map.put("login_ip", ipStr);
		httpHelper.post(this, URLUtil.LOGIN_URL, map,
				new HttpHelper.HttpCallBack() {

					@Override
					public void success(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// The token is saved before the user object is read, so it stays
							// stored even if parsing below throws and no navigation happens.
							String tokenStr = json.optString("token");
							SpUtils.setToken(LoginActivity.this, tokenStr);
							// If fun_user is absent, optJSONObject returns null and the next call
							// throws; the catch below swallows that, leaving the user on this
							// screen.
							JSONObject jsonObject = json
									.optJSONObject("fun_user");
							int user_id = jsonObject.optInt("fun_user_id");
							String user_name = jsonObject
									.optString("user_login");
							String user_real = jsonObject
									.optString("user_nicename");
							String user_mobile = jsonObject
									.optString("mobile");
							int user_sex = jsonObject.optInt("sex");
							String user_avatar = jsonObject.optString("avatar_url");
							long user_coin = jsonObject.optLong("user_coin");
							UserData userData = new UserData();
							userData.setFun_user_id(user_id);
							userData.setUser_login(user_name);
							userData.setUser_nicename(user_real);
							userData.setSex(user_sex);
							userData.setAvatar_url(user_avatar);
							userData.setUser_coin(user_coin);
							userData.setPhone(user_mobile);
							SpUtils.setUserDetail(LoginActivity.this, userData);
							// The alias is the user id as a string and the tags are null;
							// registration is skipped once an earlier one succeeded.
							if (!SpUtils.getJPush(LoginActivity.this)) {
								JPushInterface.setAliasAndTags(
										LoginActivity.this, user_id + "", null,
										mAliasCallback);
							}
							intentTo(MainActivity.class, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WindowsUtil.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void intentTo(@SuppressWarnings("rawtypes") Class activity,
			boolean flag) {
		WindowsUtil.directJump(this, activity, flag);
	}

	/**
	 * Handles the alias registration result. Code 0 resumes push if it was stopped and records
	 * success. 6002 and every other code record failure, so the next login tries again.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				if (JPushInterface.isPushStopped(LoginActivity.this)) {
					JPushInterface.resumePush(LoginActivity.this);
				}
				SpUtils.setJPush(LoginActivity.this, true);
				break;
			case 6002:
				SpUtils.setJPush(LoginActivity.this, false);
				break;
			default:
				SpUtils.setJPush(LoginActivity.this, false);
				break;
			}

		}
	};
}
