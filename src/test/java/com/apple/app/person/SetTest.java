/*
 * Covers the settings screen of a logged-in student: the cache size and clearing it, the Wi-Fi
 * switch kept across visits, the update check, the about screen and logging out, then the common
 * problems list that leads to feedback, and the update check against several installed versions.
 * Feedback sent is read back from the test server's store through server.feedback(). dialogOk and
 * waitToast wait for the dialog or toast each step ends with.
 */
package com.apple.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.login.WelcomeActivity;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class SetTest extends AppTest {

    @Test
    public void keepsWifiClearsCacheChecksUpdateShowsAboutAndLogsOut() throws Exception {
        MainActivity main = login("13800000002", "123456");
        // A 3 MiB file in the cache directory makes the settings screen show 3.0M.
        Files.write(new File(main.getCacheDir(), "old.bin").toPath(), new byte[3 * 1024 * 1024]);
        click(main, R.id.study_fragment_set_bt);
        SetActivity set = next(main, SetActivity.class);
        assertEquals("3.0M", text(set, R.id.set_clear_data_num));
        assertFalse(((ToggleButton) set.findViewById(R.id.set_wifi_switch_bt)).isChecked());
        // The switch starts off; turning it on here must still show on the next visit.
        click(set, R.id.set_wifi_switch_bt);
        click(set, R.id.set_clear_data_bt);
        dialogOk("是否清除缓存");
        assertEquals("0M", text(set, R.id.set_clear_data_num));
        click(set, R.id.title_back_id);

        click(main, R.id.study_fragment_set_bt);
        set = next(main, SetActivity.class);
        assertTrue(((ToggleButton) set.findViewById(R.id.set_wifi_switch_bt)).isChecked());
        // After the cache was cleared, the size reads 0M at once and 0.0K when recounted on the
        // next visit.
        assertEquals("0.0K", text(set, R.id.set_clear_data_num));
        click(set, R.id.set_user_updata_bt);
        dialogOk("是否更新版本？");
        // Confirming the update starts a VIEW intent for the app's store page.
        Intent market = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://sj.qq.com/myapp/detail.htm?apkName=com.apple.app", market.getDataString());
        click(set, R.id.set_user_about_bt);
        AboutActivity about = next(set, AboutActivity.class);
        assertEquals("v1.0.0", text(about, R.id.about_version));
        click(about, R.id.title_back_id);
        assertTrue(about.isFinishing());

        click(set, R.id.set_exit_bt);
        dialogOk("是否退出登录");
        // Logging out clears the stored id to 0 and the token to empty, and stops push.
        assertEquals(0, SpUtils.getUserId(set));
        assertEquals("", SpUtils.getToken(set));
        assertTrue(JPushInterface.isPushStopped(set));
        // Both the main and settings screens finish and the welcome screen starts.
        assertTrue(main.isFinishing() && set.isFinishing());
        WelcomeActivity welcome = next(set, WelcomeActivity.class);
        assertTrue(texts(welcome).contains("登录"));
    }

    @Test
    public void opensCommonProblemsAndSendsFeedback() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_set_bt);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.set_user_problem_bt);
        CommonProblemActivity problems = next(set, CommonProblemActivity.class);
        ListView list = (ListView) problems.findViewById(R.id.common_problem_list_content);
        String answer = "请检测您的网络是否流畅，为了不影响作业显示，建议您在wifi条件下完成作业。";
        // Rows are rebuilt before each check, since a click changes which rows exist.
        shadowOf(list).populateItems();
        assertFalse(texts(list).contains(answer));
        // Clicking item 2 shows its answer and a second click hides it again.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains(answer));
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(list).populateItems();
        assertFalse(texts(list).contains(answer));
        // Item 0 opens the feedback screen.
        list.performItemClick(list.getChildAt(0), 0, 0);

        FeedBackActivity feedback = next(problems, FeedBackActivity.class);
        click(feedback, R.id.feed_back_bt);
        waitToast("请输入您的建议");
        type(feedback, R.id.feed_back_edit, "听力题的录音有时加载很慢");
        click(feedback, R.id.feed_back_bt);
        waitToast("请输入您的联系方式");
        // A seven-digit number is refused as a phone.
        type(feedback, R.id.feed_back_phone, "1380000");
        click(feedback, R.id.feed_back_bt);
        waitToast("请检查手机号");
        type(feedback, R.id.feed_back_phone, "13800000002");
        click(feedback, R.id.feed_back_bt);
        dialogOk("意见提交成功");
        assertTrue(feedback.isFinishing());
        // The server's store has one entry, with the logged-in user's id, the text and the phone
        // as typed.
        assertEquals(1, server.feedback().size());
        Map<String, Object> kept = server.feedback().get(0);
        assertEquals(2, kept.get("fun_user_id"));
        assertEquals("听力题的录音有时加载很慢", kept.get("content"));
        assertEquals("13800000002", kept.get("mobile"));
    }

    /** 检查更新 compares the versions number by number, the first first: a newer one on the server (1.0.1) asks to update. */
    @Test
    public void comparesTheVersionsNumberByNumber() {
        SetActivity set = start(SetActivity.class, null);
        String[][] cases = {{"0.1.0", "是否更新版本？"}, {"0.9.9", "是否更新版本？"}, {"1.0.1", "您现在是最新版本"}, {"2.0.0", "您现在是最新版本"}};
        for (String[] c : cases) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(set.getPackageName()).versionName = c[0];
            ShadowToast.reset();
            click(set, R.id.set_user_updata_bt);
            // Dialog texts start with 是否 and toast texts do not, so the prefix decides which
            // helper to wait with.
            if (c[1].startsWith("是否")) {
                dialogOk(c[1]);
            } else {
                waitToast(c[1]);
            }
        }
    }
}
