/*
 * Repeats the two sentences of topic 1009. Each model sentence starts playing on its own, and
 * holding the record button asks for the record permission. The recording is played back and
 * scored, and the result list replays a recording. Finally the score kept for the topic is
 * checked.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.apple.app.R;

import org.junit.Test;

import java.util.List;

public class RepeatTest extends TopicTest {

    @Test
    public void recordsEachSentenceScoresItAndUploads() {
        media(audio("hello_amy.mp3"));
        media(audio("nice_to_meet_you.mp3"));
        RepeatActivity r = open(1009, RepeatActivity.class);
        assertEquals("Hello, I'm Amy.", text(r, R.id.repeat_voice_name));
        assertEquals("你好，我是艾米。", text(r, R.id.repeat_voice_chinese_name));
        assertPlaying(audio("hello_amy.mp3"));                 // the model plays by itself
        click(r, R.id.repeat_next_bt);
        // With nothing recorded, next only warns that nothing was said and stays on the same
        // sentence.
        waitToast("您好像没有说话哟");
        String first;
        synchronized (server) { // the stand-in answers the recognition only after 下一题 is tapped
            first = say(r, R.id.repeat_voice_record_bt, "hello I'm Amy");
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(r).getLastRequestedPermission().requestedPermissions[0]);
            assertPlaying(first);                               // plays the recording back
            click(r, R.id.repeat_next_bt);
        }
        waitToast("正在识别，请稍候");
        View score = r.findViewById(R.id.repeat_score_layout);
        waitFor("score shown", () -> score.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.score90, backgroundRes(r, R.id.repeat_score_show_v));
        click(r, R.id.repeat_next_bt);
        assertEquals("Nice to meet you.", text(r, R.id.repeat_voice_name));
        assertPlaying(audio("nice_to_meet_you.mp3"));
        // Hiding the score again makes the wait below pass only once the second sentence's score
        // appears.
        score.setVisibility(View.GONE);
        say(r, R.id.repeat_voice_record_bt, "good morning");     // 90 + 10 x 0.125
        waitFor("score shown", () -> score.getVisibility() == View.VISIBLE);
        // The spoken words differ from the sentence, so it gets 91 (from 91.25), shown with the
        // score60 image.
        assertEquals(R.mipmap.score60, backgroundRes(r, R.id.repeat_score_show_v));
        click(r, R.id.repeat_next_bt);
        done();
        RepeatResultActivity res = next(r, RepeatResultActivity.class);
        assertEquals(List.of("Hello, I'm Amy.", "100分", "Nice to meet you.", "91分"), rows(res, R.id.repeat_result_list_content));
        clickRow(res, R.id.repeat_result_list_content, 0);
        assertPlaying(first);
        click(res, R.id.repeat_result_next_bt);
        returnResult(r, res);
        backToList(r, 1009);
        // The topic keeps the mean of 100 and 91, which is 95.5, shown as 96.
        assertEquals(96, storedScore(1009));
    }
}
