/*
 * Holds the context and share content for one share action and picks the share page from the
 * context's current orientation. The page reads the context and content back through the getters
 * when it builds the dialog and the send intent.
 */
package com.apple.app.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.apple.app.onekeyshare.themes.classic.PlatformPage;
import com.apple.app.onekeyshare.themes.classic.land.PlatformPageLand;
import com.apple.app.onekeyshare.themes.classic.port.PlatformPagePort;

/**
 * 把分享内容交给分享页，并按横竖屏选择页面
 */
public class OnekeyShareThemeImpl {

	private Context context;
	private String title, text, url;

	public OnekeyShareThemeImpl(Context context, String title, String text, String url) {
		this.context = context;
		this.title = title;
		this.text = text;
		this.url = url;
	}

	public void show() {
		PlatformPage page;
		// Only ORIENTATION_LANDSCAPE selects the landscape page. Any other value falls through to
		// the portrait page.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		// onCreate builds and shows the dialog right away.
		page.onCreate();
	}

	public Context getContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
