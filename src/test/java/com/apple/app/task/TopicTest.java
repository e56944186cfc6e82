package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.task.bean.TaskData;
import com.apple.app.util.Constant;
import com.apple.app.util.RecorderUtil;
import com.apple.app.util.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The question screens of homework 101 (topics 1001..1011 = types 1..11), opened from its topic list by 小红 of class 1. */
public abstract class TopicTest extends AppTest {
    /**
     * Set by open and used by row, backToList and storedScore.
     */
    protected TaskListActivity list;
    protected int work;
    /** The players the screens created, in order. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Logs in, opens homework 101's topic list as the study tab's card does, then the topic's screen. */
    protected <T extends Activity> T open(int topicsId, Class<T> screen) {
        MainActivity main = login("13800000002", "123456");
        // The class must be stored after login before the list opens.
        waitFor("in a class", () -> SpUtils.isClass(main));
        return open(101, "5", topicsId, screen);
    }

    /** Opens the topic list of a work ("1": a test) as TaskListActivity's callers do, then the topic's screen. */
    protected <T extends Activity> T open(int workId, String num, int topicsId, Class<T> screen) {
        work = workId;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every player a screen creates is kept, so assertPlaying checks the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The extras are those TaskListActivity's callers send: the work id, the number ("5" for
        // homework, "1" for a test) and the code.
        list = start(TaskListActivity.class, Map.of(Constant.ID, workId, Constant.TITLE, num, Constant.CODE, "作业"));
        // Rows load asynchronously, so wait until the topic is listed.
        waitFor("topics listed", () -> position(topicsId) >= 0);
        // Each test starts from an unanswered topic. One handed in earlier would show 已完成.
        assertEquals("未完成", row(topicsId));
        ((ListView) list.findViewById(R.id.today_task_list_layout)).performItemClick(null, position(topicsId), 0);
        T t = next(list, screen);
        // A counter such as "1/2" in any text means the questions have arrived.
        waitFor("questions loaded", () -> texts(t).stream().anyMatch(s -> s.contains("1/")));
        return t;
    }

    private int position(int topicsId) {
        Adapter rows = ((ListView) list.findViewById(R.id.today_task_list_layout)).getAdapter();
        // The adapter is null until the rows load, and then the result is -1.
        for (int i = 0; rows != null && i < rows.getCount(); i++) if (((TaskData) rows.getItem(i)).getTopics_id() == topicsId) return i;
        return -1;
    }

    /** The state the topic list shows for the topic ("" while it reloads). */
    protected String row(int topicsId) {
        ListView rows = list.findViewById(R.id.today_task_list_layout);
        int i = position(topicsId);
        // A row's second text is its state.
        return i < 0 ? "" : texts(rows.getAdapter().getView(i, null, rows)).get(1);
    }

    /** The texts of a list's rows, in order. */
    protected static List<String> rows(Activity a, int listId) {
        ListView rows = a.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Every text of every row is flattened, so one row may add several entries, such as a
        // sentence and its score.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) out.addAll(texts(rows.getAdapter().getView(i, null, rows)));
        return out;
    }

    protected static void clickRow(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(null, position, position);
        // Runs the work the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen's result to the list and waits until the list shows the topic done. */
    protected void backToList(Activity screen, int topicsId) {
        waitFor("screen finished", screen::isFinishing);
        returnResult(list, screen);
        waitFor("topic done", () -> "已完成".equals(row(topicsId)));
    }

    /** Answers the screen's last permission request as the user does: granted or refused. */
    protected static void answerPermissions(Activity a, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The results default to 0, which is PERMISSION_GRANTED. Granting also updates the app's
        // permissions, so later checks pass.
        int[] results = new int[asked.requestedPermissions.length];
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(Activity a, int id, int action) {
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the record button, "says" the lines (the recording's file; the stand-in recognises its lines) and lets go. */
    protected static String say(Activity a, int button, String... lines) {
        touch(a, button, MotionEvent.ACTION_DOWN);
        // Answers only if a request was made. Otherwise the last request would belong to an
        // earlier press.
        if (a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) answerPermissions(a, true);
        String file = RecorderUtil.getInstance().getFileName();
        try {
            // One line per file line, for the recognition to read back.
            Files.write(Paths.get(file), Arrays.asList(lines));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The recording must be playable when the screen plays it back.
        media(file);
        // Lifting the finger ends the recording.
        touch(a, button, MotionEvent.ACTION_UP);
        return file;
    }

    protected static void media(String url) {
        // 1000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The last player the screen made plays this source. */
    protected void assertPlaying(String url) {
        // Fails with an index error if no player was made.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    protected static String audio(String name) {
        return "http://127.0.0.1:" + server.port() + "/audio/" + name;
    }

    /** The topic's score the stand-in stored, as /grade_details tells the logged-in user. */
    protected int storedScore(int topicsId) {
        try {
            // Sends the logged-in user's token and the current work as homework_id.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/grade_details").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("token", SpUtils.getToken(RuntimeEnvironment.getApplication()));
            try (OutputStream out = c.getOutputStream()) {
                out.write(("homework_id=" + work).getBytes(StandardCharsets.UTF_8));
            }
            JSONArray topics;
            try (InputStream in = c.getInputStream()) {
                topics = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("topic_list");
            }
            for (int i = 0; i < topics.length(); i++) {
                // score__sum holds the topic's stored score. A topic that is missing fails below.
                if (topics.getJSONObject(i).getInt("topic_id") == topicsId) return topics.getJSONObject(i).getInt("score__sum");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no topic " + topicsId);
    }

    /** Taps 确定 on the "此题已做完" dialog. */
    protected static void done() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is the finished-topic one.
        assertEquals("此题已做完", ((TextView) d.findViewById(R.id.dialog_common_message)).getText().toString());
        d.findViewById(R.id.dialog_common_ok).performClick();
    }
}
