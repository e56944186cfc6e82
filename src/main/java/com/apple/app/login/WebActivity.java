/*
 * Shows a web page in an in-app WebView, taking both the screen title and the address from the map
 * that WindowsUtil.getMap returns for this activity. A plain WebViewClient keeps clicked links
 * inside the WebView. The back key goes through WindowsUtil.back instead of the default handling.
 */
package com.apple.app.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.WindowsUtil;

import java.util.Map;

/**
 * 网页（用户服务协议）
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
		initData();
	}

	private void initView() {
		leftBack(null);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient());
	}

	private void initData() {
		Map<String, Object> map = WindowsUtil.getMap(this);
		// With no map, the title stays unset and no page loads. The casts expect String values
		// under Constant.TITLE and "url".
		if (map != null) {
			setTitle((String) map.get(Constant.TITLE));
			webView.loadUrl((String) map.get("url"));
		}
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
