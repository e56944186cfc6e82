/*
 * Collects share content through setters, then show hands the title, text and url to a new
 * OnekeyShareThemeImpl, which opens the share page for the current screen orientation.
 */
package com.apple.app.onekeyshare;

import android.content.Context;

/**
 * 一键分享：记下分享内容，show() 打开本机可分享应用的九宫格
 */
public class OnekeyShare {

	private String title, titleUrl, text, url, site, siteUrl;

	// 不接第三方 SDK，没有 SSO 授权，保留调用
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * A fresh theme object is built on every call, so changes made through the setters after one
	 * show take effect on the next.
	 */
	public void show(Context context) {
		new OnekeyShareThemeImpl(context, title, text, url).show();
	}
}
