/*
 * Checks that the app's launch intent resolves to WelcomeActivity. With no user saved, that screen
 * shows 登录 and 注册; once a login has saved a user, it goes on to MainActivity.
 */
package com.apple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.apple.app.login.WelcomeActivity;
import com.apple.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: resolves the launcher activity, starts it and prints the screen it lands on. */
public class LauncherTest extends AppTest {

    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the launcher entry points anywhere else, before WelcomeActivity is built from
        // that same intent.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + texts(activity));
    }

    @Test
    public void startsOnWelcomeWithoutUser() {
        Activity welcome = launch();
        print(welcome);
        assertTrue(texts(welcome).containsAll(java.util.List.of("登录", "注册")));
    }

    @Test
    public void goesOnToMainWithSavedUser() {
        // The main screen reached by logging in is finished at once, so the MainActivity checked
        // below must be one that WelcomeActivity starts on its own.
        login("13800000002", "123456").finish(); // saves the user, as a log in does
        Activity welcome = launch();
        MainActivity main = next(welcome, MainActivity.class);
        waitFor("the student's work", () -> texts(main).contains("最新作业"));
        print(main);
    }
}
