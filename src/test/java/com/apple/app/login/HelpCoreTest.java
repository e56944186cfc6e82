/*
 * Opens the help screen from the welcome screen, checks its heading and that its last text names
 * each of eight help topics, then leaves through the title bar's back button.
 */
package com.apple.app.login;

import static org.junit.Assert.assertTrue;

import com.apple.app.AppTest;
import com.apple.app.R;

import org.junit.Test;

public class HelpCoreTest extends AppTest {

    @Test
    public void opensHelpFromTheWelcomeScreenAndGoesBack() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        click(welcome, R.id.welcome_help_bt);
        HelpCoreActivity help = next(welcome, HelpCoreActivity.class);
        assertTrue(texts(help).contains("帮助中心"));
        // The topics are all searched in the screen's final text, the last element of texts(help).
        String text = texts(help).get(texts(help).size() - 1);
        for (String topic : new String[] {"登录", "注册", "最新作业", "补做", "规则", "成绩", "消息", "意见反馈"}) {
            assertTrue(topic, text.contains(topic));
        }
        click(help, R.id.title_back_id);
        assertTrue(help.isFinishing());
    }
}
