package com.apple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.apple.app.login.WelcomeActivity;
import com.apple.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: resolves the launcher activity, starts it and prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return activity;
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
    }

    @Test
    public void startsOnWelcomeWithoutUser() {
        Activity welcome = launch();
        print(welcome);
        List<String> shown = texts(welcome.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.contains("登录") && shown.contains("注册"));
    }

    @Test
    public void goesOnToMainWithSavedUser() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("fun_user", Context.MODE_PRIVATE).edit().putInt("fun_user_id", 1).commit();
        Activity welcome = launch();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        print(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }
}
