/*
 * Shows a dialog anchored to the bottom of the screen that lists every installed activity
 * answering a plain-text ACTION_SEND, and forwards the share content to the one the user taps.
 * onCreate queries the package manager and wraps the results in the adapter the subclass returns
 * from newAdapter. It then sets the grid's column count from that adapter. A tap calls
 * onPlatformClick, which starts the chosen activity and dismisses the dialog. The request methods
 * can lock the screen orientation. Any dismissal restores the orientation saved in oldOrientation.
 */
package com.apple.app.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.apple.app.R;
import com.apple.app.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

/**
 * 分享页：底部弹出的对话框，九宫格列出本机能接收 ACTION_SEND 文本的应用
 */
public abstract class PlatformPage {

	private OnekeyShareThemeImpl impl;
	private Dialog dialog;
	/**
	 * Written only by requestOrientation, and only when the context is an Activity.
	 */
	private Integer oldOrientation;// null 表示没有改过屏幕方向

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	/**
	 * The returned adapter also fixes the grid's column count, e.g. 4 for the portrait adapter and
	 * 6 for the landscape one.
	 */
	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

	public void onCreate() {
		Context context = impl.getContext();
		dialog = new Dialog(context, R.style.CommonDialog);
		dialog.setContentView(R.layout.share_platform_page);
		// Full width and wrapped height, combined with BOTTOM gravity, make the dialog sit along
		// the lower edge.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Flags 0 applies no extra filtering. The ResolveInfo results are copied into an Object
		// list because the adapter takes ArrayList<Object>.
		ArrayList<Object> cells = new ArrayList<Object>(context.getPackageManager().queryIntentActivities(intent, 0));
		final PlatformPageAdapter adapter = newAdapter(cells);
		GridView gridView = (GridView) dialog.findViewById(R.id.share_platform_grid);
		gridView.setNumColumns(adapter.getNumColumns());
		// When the query finds no activity, the grid shows this empty view instead of cells.
		gridView.setEmptyView(dialog.findViewById(R.id.share_platform_empty));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because every cell that onCreate put in the list is a
				// ResolveInfo.
				onPlatformClick((ResolveInfo) adapter.getItem(position));
			}
		});
		dialog.findViewById(R.id.share_platform_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// A null value means no request method ran, so the activity's orientation is left
				// untouched.
				if (oldOrientation != null) {
					((Activity) impl.getContext()).setRequestedOrientation(oldOrientation);
				}
			}
		});
		dialog.show();
	}

	// 分享页打开期间锁定屏幕方向，关闭后恢复
	protected void requestLandscapeOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected void requestPortraitOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Saves the current requested orientation before overriding it. If this is called twice before
	 * dismissal, the second call saves the value set by the first.
	 */
	private void requestOrientation(int orientation) {
		// With a non-Activity context, nothing changes and oldOrientation stays null.
		if (impl.getContext() instanceof Activity) {
			Activity activity = (Activity) impl.getContext();
			oldOrientation = activity.getRequestedOrientation();
			activity.setRequestedOrientation(orientation);
		}
	}

	Context getContext() {
		return impl.getContext();
	}

	// 把标题、正文和链接交给选中的应用
	public void onPlatformClick(ResolveInfo info) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Targets exactly the tapped activity, so the system shows no chooser.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		intent.putExtra(Intent.EXTRA_SUBJECT, impl.getTitle());
		// Text and url are joined with one space, e.g. text Read and url u become "Read u". A null
		// part is appended as the word null.
		intent.putExtra(Intent.EXTRA_TEXT, impl.getText() + " " + impl.getUrl());
		// NEW_TASK lets the start succeed even when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		impl.getContext().startActivity(intent);
		dialog.dismiss();
	}
}
