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
        click(help, R.id.title_back_id);
        assertTrue(help.isFinishing());
    }
}
