/*
 * Shows a message with an OK button and, unless type is 1, a cancel button. OK dismisses the
 * dialog and then sends the empty message what to the given handler, while cancel only dismisses.
 */
package com.apple.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.apple.app.R;

/**
 * 通用提示框：type 1 只有“确定”，type 2 “确定”+“取消”；
 * 确定 -> 关闭并 h.sendEmptyMessage(what)，取消 -> 只关闭
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, final Handler h, final int what, String message, int type) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.dialog_common_message)).setText(message);
		findViewById(R.id.dialog_common_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// h is first dereferenced here, at the tap, so a null handler fails only when OK
				// is pressed; the message arrives later on the handler's own looper.
				h.sendEmptyMessage(what);
			}
		});
		View cancelBt = findViewById(R.id.dialog_common_cancel);
		if (type == 1) {
			cancelBt.setVisibility(View.GONE);
			findViewById(R.id.dialog_common_line).setVisibility(View.GONE);
		} else {
			cancelBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
