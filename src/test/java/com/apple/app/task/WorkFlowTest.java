package com.apple.app.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.AppTest;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.PostTaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the homework, test and make-up tests share: cards, list rows, answers handed in as the screens send them. */
public abstract class WorkFlowTest extends AppTest {

    /** Waits for a visible text on the screen and taps it (the study tab's cards). */
    protected static void tap(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        waitFor("\"" + text + "\" shown", () -> find(root, text) != null);
        find(root, text).performClick();
        // Runs what the click posted to the main looper before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first visible TextView with exactly this text. A view that is not
     * visible hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    protected static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The rows a list holds, each row's texts joined by a space. */
    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        // Each row comes from a fresh getView, so this reads the adapter's data, not what is on
        // screen. A list with no adapter gives no rows.
        for (int i = 0; ad != null && i < ad.getCount(); i++) out.add(String.join(" ", texts(ad.getView(i, null, list))));
        return out;
    }

    protected static List<String> waitRows(ListView list, int n) {
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return rows(list);
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands in answers as the question screens do (PostTaskUtil) and waits for the server's yes. */
    protected static void post(Activity a, String url, Object... keyValues) {
        // An array, so the lambda can set the flag that waitFor polls.
        boolean[] ok = {false};
        PostTaskUtil.post(a, url, map(keyValues), () -> ok[0] = true);
        waitFor(url, () -> ok[0]);
    }

    /** Hands in a recording's score or a photo as RepeatActivity, ReciteActivity and WritActivity do (upLoadFile). */
    protected static void upload(Activity a, String url, Object... keyValues) {
        boolean[] ok = {false};
        HttpHelper.getInstance().upLoadFile(a, url, map(keyValues), body -> ok[0] = true);
        waitFor(url, () -> ok[0]);
    }

    protected static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, a
        // non-String key throws ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
