/*
 * Drives the profile flow end to end. A student logs in, goes from the study tab through settings
 * to the detail screen and checks the shown profile. The test then edits name, sex, birthday and
 * avatar, and checks the detail screen once the edit screen's result comes back. A PNG written to
 * the shared pictures directory before login is later expected, byte for byte, at the stored
 * avatar URL. A second save that skips the date popup checks that the birthday set by the first
 * save is kept.
 */
package com.apple.app.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class UserDetailTest extends AppTest {

    @Test
    public void showsAndEditsTheProfile() throws Exception {
        // Storage is marked mounted first, so the public pictures directory can take the image
        // written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 16 by 16 image is stored losslessly; these file bytes are what the avatar
            // URL must serve at the end.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera permission is granted before login, so the avatar step below runs with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_set_bt);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.set_user_detail_bt);
        UserDetailActivity detail = next(set, UserDetailActivity.class);
        waitFor("profile", () -> texts(detail).contains("学号：100002"));
        assertTrue(texts(detail).containsAll(Arrays.asList("小红", "Fun学实验小学", "三年级一班")));
        assertEquals(R.mipmap.gril, backgroundRes(detail, R.id.user_detail_sex));
        ImageView head = (ImageView) detail.findViewById(R.id.user_detail_head_image);
        assertEquals(R.mipmap.user_head_image, shadowOf(head.getDrawable()).getCreatedFromResId());

        click(detail, R.id.user_detail_edit_bt);
        EditMsgActivity edit = next(detail, EditMsgActivity.class);
        assertEquals("小红", text(edit, R.id.edit_msg_name_et));
        // The expected text formats that epoch-millisecond value in the JVM's default time zone,
        // so the check follows the zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1262275200000L)), text(edit, R.id.edit_msg_birthday_txt));
        type(edit, R.id.edit_msg_name_et, "红红");
        click(edit, R.id.edit_msg_boy_layout);
        click(edit, R.id.edit_msg_birthday_txt);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.time_picker)).updateDate(2011, 4, 6);
        popup.getContentView().findViewById(R.id.time_ok).performClick();
        click(edit, R.id.edit_msg_head_add_layout);
        // The first item of the avatar dialog is taken, and the byte comparison below expects it
        // to have picked up me.png.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(edit, R.id.edit_msg_submit_bt);
        dialogOk("修改成功");
        returnResult(detail, edit);

        waitFor("new profile", () -> texts(detail).contains("红红"));
        assertEquals(R.mipmap.boy, backgroundRes(detail, R.id.user_detail_sex));
        // The avatar counts as loaded once the view holds a TransitionDrawable instead of the
        // resource checked before the edit.
        waitFor("avatar", () -> head.getDrawable() instanceof TransitionDrawable);
        assertArrayEquals(Files.readAllBytes(png.toPath()), new URL(SpUtils.getUserImage(detail)).openStream().readAllBytes());
        click(detail, R.id.user_detail_edit_bt);
        EditMsgActivity again = next(detail, EditMsgActivity.class);
        assertEquals("2011-05-06", text(again, R.id.edit_msg_birthday_txt));
        // The boy option shows the pressed mark, so the sex chosen in the first edit was saved.
        assertEquals(R.mipmap.select_press, backgroundRes(again, R.id.edit_msg_boy_view));

        // a second save without the date popup keeps the birthday
        type(again, R.id.edit_msg_name_et, "小红红");
        click(again, R.id.edit_msg_submit_bt);
        dialogOk("修改成功");
        returnResult(detail, again);
        waitFor("second save", () -> texts(detail).contains("小红红"));
        click(detail, R.id.user_detail_edit_bt);
        assertEquals("2011-05-06", text(next(detail, EditMsgActivity.class), R.id.edit_msg_birthday_txt));
    }
}
