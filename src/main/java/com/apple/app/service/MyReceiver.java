/*
 * Handles JPush broadcasts. When a notification is opened, it broadcasts DISMISS_TASK_CODE and
 * brings the app to the foreground. When a custom message or a notification arrives, it broadcasts
 * HAVE_TASK_CODE so that listeners elsewhere can react. Custom messages also get a local system
 * notification built from their message text and title.
 */
package com.apple.app.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.Constant;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// This block does not return, so the checks below still run, but neither of them matches
		// the opened action.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())) {
			// 推送页面跳转完之后。关闭掉当前的徽章弹窗
			Intent mIntent = new Intent();
			mIntent.setAction(Constant.DISMISS_TASK_CODE);
			context.sendBroadcast(mIntent);

			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			// A running process named exactly after the package starts MainActivity; otherwise the
			// package's launch intent is used.
			if (isAppAlive(context, "com.apple.app")) {
				Intent i = new Intent(context, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage("com.apple.app");
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);
			}

		}

		// Custom messages both signal new tasks and post a local notification, while received
		// notifications only send the signal.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction())) {
			sendBroadcast(context);
			receivingNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			sendBroadcast(context);
		}
	}

	private void sendBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(Constant.HAVE_TASK_CODE);
		context.sendBroadcast(intent);
	}

	// 递送通知
	private void receivingNotification(Context context, Bundle bundle) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentText(messge).setSmallIcon(R.mipmap.icon)
				.setContentTitle(title);
		// 提示音
		builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
		Notification notification = builder.build();
		// 随机取通知id
		int id = (int) (Math.random() * 100);
		// Ids fall in 0..99, so when two notifications draw the same id, the later one replaces
		// the earlier one in the shade.
		manager.notify(id, notification);
	}

	/**
	 * Scans running processes for an exact processName match, so a process whose name only starts
	 * with the package name does not count.
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
