package com.apple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apple.app.login.LoginActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;
import com.apple.server.FunServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Base of the tests: the stand-in back end in this JVM, and what a user does on a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test in this JVM. It is started once and reset before
     * each test.
     */
    protected static FunServer server;

    @Before
    public void startServer() {
        if (server == null) {
            // Only the first test starts it; the funxue.server address uses whatever port()
            // reports.
            server = FunServer.start(0);
            System.setProperty("funxue.server", "http://127.0.0.1:" + server.port());
        }
        server.reset();
    }

    /** Runs the main looper until the condition holds (the answers of HttpHelper arrive there). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs queued main-thread work before each check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A condition that throws counts as not yet true. Past the deadline, its exception
                // is rethrown instead of the timeout failure.
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException e) { // the screen is still filling in: not yet
                if (System.currentTimeMillis() > end) throw e;
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // Waits 10 ms between rounds so work on other threads can post its answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitToast(String text) {
        // Only the latest toast counts: a matching toast followed by another one fails.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Map<String, Object> map) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Same "map" key and HashMap type that WindowsUtil.getMap reads. The map is copied, so
        // later changes to it do not reach the screen.
        if (map != null) intent.putExtra("map", new HashMap<>(map));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the screen that {@code from} starts, and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        ShadowActivity shadow = shadowOf(from);
        // Peeks first so the wait leaves the intent in place; getNextStartedActivity then takes
        // it.
        waitFor(expected.getSimpleName() + " to start", () -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        // Fails when from started some other screen first.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result that {@code child} finished with back to {@code parent}. */
    protected static void returnResult(Activity parent, Activity child) {
        ShadowActivity c = shadowOf(child);
        // The child's own intent is passed as the request intent.
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // performClick runs the listener now; idling then runs what it posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible texts of a screen or view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden subtrees (GONE or INVISIBLE) are skipped whole, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so texts come in view tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Logs in through the login screen, as a user does; returns the main screen it lands on. */
    protected static MainActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_name_id, phone);
        type(login, R.id.login_pwd_id, password);
        click(login, R.id.login_login_id);
        MainActivity main = next(login, MainActivity.class);
        // The saved user id is waited for separately, since it can lag behind the main screen
        // starting.
        waitFor("user saved", () -> SpUtils.getUserId(main) != 0);
        return main;
    }

    /** After 获取验证码: waits for the screen's "sent" toast, returns the stand-in's last SMS code to {@code phone}. */
    protected static String smsCode(String phone) {
        waitToast("短信已发送，请查收～");
        String[] code = {null};
        waitFor("SMS to " + phone, () -> {
            for (String line : server.smsLog()) {
                // The last matching line wins, so a resent code replaces an earlier one. The code
                // is the text after the line's last space.
                if (line.startsWith("SMS " + phone + " ")) code[0] = line.substring(line.lastIndexOf(' ') + 1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** The drawable resource a view's background was made from. */
    protected static int backgroundRes(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Waits for the dialog (view.CommonDialog) that shows {@code message} and taps its OK button. */
    protected static void dialogOk(String message) {
        // Waits until the dialog is showing and contains the message, not merely until it exists.
        waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        // The latest dialog must have CommonDialog's OK button id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
