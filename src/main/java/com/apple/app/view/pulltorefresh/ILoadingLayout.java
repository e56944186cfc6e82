/*
 * Lets callers replace the three labels that a pull-to-refresh header or footer shows.
 */
package com.apple.app.view.pulltorefresh;

/**
 * 头部/底部提示文字：拉动中、可释放、刷新中
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
