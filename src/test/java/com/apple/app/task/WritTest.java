/*
 * Writes a small .jpg file into the public Pictures folder so the photo picker has an image to
 * list, then drives writing topic 1007. Handing in with no photo is refused. The photo button asks
 * for camera and storage permission, and granting it opens the picker dialog. Choosing the first
 * image lets the hand-in go through with a stored score of 100.
 */
package com.apple.app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.apple.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class WritTest extends TopicTest {

    @Test
    public void uploadsAPhotoOfTheWritingFromThePicker() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "writing.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        WritActivity w = open(1007, WritActivity.class);
        assertEquals("用英语写三句话介绍你的好朋友。", text(w, R.id.write_content));
        click(w, R.id.write_next_bt);
        waitToast("请做题");
        click(w, R.id.write_photo_bt);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(w).getLastRequestedPermission().requestedPermissions);
        answerPermissions(w, true);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("选择图片", picker.getTitle().toString());
        // Item 0 is expected to be the writing.jpg file written at the start of the test.
        picker.clickOnItem(0);
        click(w, R.id.write_next_bt);
        backToList(w, 1007);
        assertEquals(100, storedScore(1007));
    }
}
