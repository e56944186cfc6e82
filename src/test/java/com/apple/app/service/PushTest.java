/*
 * Sends push broadcasts to the app's own receiver and checks what follows. A received message
 * posts a notification and shows the study tab's badge, while a received notification only shows
 * the badge. An opened notification hides the badge and starts a screen. Which screen depends on
 * the running processes: the main screen while the app runs, or the launcher screen in a new task
 * when only the push service's process is listed.
 */
package com.apple.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.login.WelcomeActivity;
import com.apple.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** A pushed message becomes a notification and the study tab's badge; opening it clears the badge. */
public class PushTest extends AppTest {

    /** Sends a push broadcast as the system does: to the receivers this app declares. */
    private static void push(String action, String title, String message) {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package means only the receivers the app declares pick it
        // up.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Title and message are attached only together, and only when a title is given; the opened
        // action is sent without them.
        if (title != null) intent.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        // The condition is already true; the call sits between sending and the caller's
        // assertions, which expect the broadcast to be handled by then.
        waitFor("broadcasts", () -> true);
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns every notification posted so far, as recorded by the Robolectric notification
        // manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageShowsNotificationAndBadgeOpeningClearsIt() {
        MainActivity main = login("13800000002", "123456");
        View badge = main.findViewById(R.id.study_fragment_message_show);
        assertEquals(View.GONE, badge.getVisibility());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "作业通知", "老师布置了新作业：Unit 2 作业");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("作业通知", shadowOf(n).getContentTitle());
        assertEquals("老师布置了新作业：Unit 2 作业", shadowOf(n).getContentText());
        assertEquals(View.VISIBLE, badge.getVisibility());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
        assertEquals(View.GONE, badge.getVisibility());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The receiver's three actions: declared in the manifest; a shown notification only sets the badge;
     *  opening one when the app is not running starts the app from its launcher screen. */
    @Test
    public void receiverActions() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_OPENED,
                JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_RECEIVED}) {
            List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
            // The first receiver found for each action must be MyReceiver, and the action serves
            // as the failure message.
            assertEquals(action, MyReceiver.class.getName(), found.get(0).activityInfo.name);
        }

        MainActivity main = login("13800000002", "123456");
        View badge = main.findViewById(R.id.study_fragment_message_show);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "测试通知", "老师布置了新测试");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // No notification is posted for this action, unlike the message action in the other test.
        assertTrue(notifications().isEmpty());

        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "cn.jpush.android.service"; // only the push service's process runs
        // The process list holds only the push service, so the receiver must treat the app as not
        // running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(other));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
        assertEquals(View.GONE, badge.getVisibility());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // Starting a screen from outside an activity needs a new task, so the flag must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
