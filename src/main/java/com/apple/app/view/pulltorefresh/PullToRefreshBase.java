/*
 * Stacks a hidden header label, a subclass-supplied content view and a hidden footer label
 * vertically, and turns a drag at the content's top or bottom into a refresh. handleTouch runs
 * from both touch callbacks. DOWN records the start, the first MOVE past touchSlop picks the
 * header or footer, and later moves switch its label between pull and release at the threshold. An
 * UP in the release state calls startRefresh. While refreshing is set, all touches are ignored
 * until onRefreshComplete hides both labels.
 */
package com.apple.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载：竖直排列 头部提示 + 内容 View + 底部提示。
 * 内容在顶部时下拉超过阈值松手 -> 显示头部并回调 onRefresh（isShownHeader() 为 true）；
 * 内容在底部时上拉超过阈值松手 -> 显示底部并回调 onRefresh（isShownFooter() 为 true）；
 * onRefreshComplete() 收起两者并清除标记
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_PULL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2;

	private T refreshableView;
	private LoadingLayout header, footer;
	private LoadingLayout pulling;// 当前手势拉出的头部或底部，null 表示没有在拉
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private LoadingLayout refreshing;// 正在刷新的头部或底部，null 表示没有在刷新
	private int touchSlop, threshold;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 40 dp in pixels. At density 2 this is 80, so the release label appears once the finger
		// is 80 pixels past its DOWN point.
		threshold = (int) (40 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新", "释放开始刷新", "正在刷新");
		footer = new LoadingLayout(context, "上拉加载更多", "释放开始加载", "正在加载");
		// This runs inside the base constructor, before any subclass constructor body, so an
		// implementation must not rely on subclass fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// 内容是否已到顶部（可以下拉）
	protected abstract boolean isReadyForPullStart();

	// 内容是否已到底部（可以上拉）
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public boolean isShownHeader() {
		return refreshing == header;
	}

	public boolean isShownFooter() {
		return refreshing == footer;
	}

	// 正在上拉加载时返回底部的文字，否则返回头部的文字
	public ILoadingLayout getLoadingLayoutProxy() {
		return refreshing == footer ? footer : header;
	}

	public void onRefreshComplete() {
		// Both labels are hidden whichever end refreshed; the refreshed label keeps its refreshing
		// state until the next pull sets it again.
		refreshing = null;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once this returns true on a MOVE, the content gets a cancel and later events go to
		// onTouchEvent, so handleTouch sees each of them once.
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return mode != Mode.DISABLED;// 内容没接住手势时（如空列表）由自己处理
	}

	// 返回 true 表示正在拉动，需要拦截内容 View 的事件
	private boolean handleTouch(MotionEvent ev) {
		// No second pull can start while a refresh runs, and with DISABLED nothing is ever
		// intercepted.
		if (mode == Mode.DISABLED || refreshing != null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// The end is chosen once per gesture. Dragging back past the start after the
				// header was picked only shrinks distance below threshold; it does not switch to
				// the footer.
				if (pulling == null) {
					if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
						pulling = header;
					} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
						pulling = footer;
					}
				}
				if (pulling != null) {
					float distance = pulling == header ? dy : -dy;
					pulling.setState(distance >= threshold ? STATE_RELEASE : STATE_PULL);
					pulling.setVisibility(VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling != null) {
					LoadingLayout layout = pulling;
					pulling = null;
					// 松手位置以最后一次移动为准
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && layout.state == STATE_RELEASE) {
						startRefresh(layout);
					} else {
						// A CANCEL, or an UP before the threshold was reached, hides the label
						// without refreshing.
						layout.setVisibility(GONE);
					}
				}
				break;
		}
		return pulling != null;
	}

	private void startRefresh(LoadingLayout layout) {
		// refreshing is set before the listener runs, so isShownHeader and isShownFooter already
		// give the right answer inside onRefresh.
		layout.setState(STATE_REFRESHING);
		refreshing = layout;
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	private static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence[] labels;// 拉动中、可释放、刷新中
		private int state;

		/**
		 * Labels must be given in the order of the STATE constants, because state indexes this
		 * array; the varargs array is kept and later changed by setLabel.
		 */
		LoadingLayout(Context context, CharSequence... labels) {
			super(context);
			this.labels = labels;
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(0, pad, 0, pad);
			setGravity(Gravity.CENTER);
			setText(labels[STATE_PULL]);
			setVisibility(GONE);
		}

		void setState(int state) {
			this.state = state;
			setText(labels[state]);
		}

		private void setLabel(int index, CharSequence label) {
			labels[index] = label;
			// Re-showing the current state's label makes a change to the label in use appear at
			// once.
			setText(labels[state]);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			setLabel(STATE_PULL, pullLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			setLabel(STATE_RELEASE, releaseLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			setLabel(STATE_REFRESHING, refreshingLabel);
		}
	}
}
