package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.apple.app.R;
import com.apple.app.util.RecorderUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera and the microphone are asked for through ActivityCompat; a refusal shows 获取权限失败. */
public class PermissionsTest extends TopicTest {

    @Test
    public void refusedCameraOrMicrophoneShowsTheFailure() {
        // Tapping the photo button asks for the camera.
        WritActivity w = open(1007, WritActivity.class);
        click(w, R.id.write_photo_bt);
        answerPermissions(w, false);
        waitToast("获取权限失败");
        click(w, R.id.write_next_bt);
        // Without a photo, 下一题 is refused.
        waitToast("请做题");                                      // no photo
        // The first open logged in, so these open the list directly.
        refuseMicrophone(open(101, "5", 1009, RepeatActivity.class), R.id.repeat_voice_record_bt, R.id.repeat_next_bt);
        refuseMicrophone(open(101, "5", 1010, ReciteActivity.class), R.id.recite_voice_record_bt, R.id.recite_next_bt);
    }

    /** The finger was lifted while the microphone was asked for: allowing it then records nothing. */
    @Test
    public void aPressEndedBeforeTheMicrophoneIsAllowedRecordsNothing() {
        liftThenAllow(open(1009, RepeatActivity.class), R.id.repeat_voice_record_bt);
        // The first call granted the microphone. Taking it back makes the recite screen ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        liftThenAllow(open(101, "5", 1010, ReciteActivity.class), R.id.recite_voice_record_bt);
    }

    private static void liftThenAllow(android.app.Activity a, int record) {
        // The file name is unchanged only if no recording began.
        String before = RecorderUtil.getInstance().getFileName();
        touch(a, record, MotionEvent.ACTION_DOWN);
        touch(a, record, MotionEvent.ACTION_UP);
        answerPermissions(a, true);
        assertEquals(before, RecorderUtil.getInstance().getFileName());
    }

    private static void refuseMicrophone(android.app.Activity a, int record, int next) {
        // Clears earlier toasts so this screen's own failure toast is the one awaited.
        ShadowToast.reset();
        touch(a, record, MotionEvent.ACTION_DOWN);
        // Pressing the record button is what asks for the microphone.
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(a, false);
        waitToast("获取权限失败");
        touch(a, record, MotionEvent.ACTION_CANCEL);              // the permission dialog took the press
        click(a, next);
        waitToast("您好像没有说话哟");                              // nothing was recorded
    }
}
