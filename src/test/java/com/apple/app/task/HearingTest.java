/*
 * Checks the listening screen. Each question plays its own clip, the first question hides option
 * D, next is refused without a choice, and the last step's button reads as submit.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.apple.app.R;

import org.junit.Test;

public class HearingTest extends TopicTest {

    @Test
    public void playsEachQuestionAndSubmitsTheLetters() {
        // Both clips are registered before the screen opens, so each question's play button has
        // media to load.
        media(audio("apple.mp3"));
        media(audio("dog.mp3"));
        HearingActivity h = open(1001, HearingActivity.class);
        assertEquals("听力1/2", text(h, R.id.title_name_id));
        assertEquals("apple", text(h, R.id.hearing_a_content));
        assertEquals(View.GONE, h.findViewById(R.id.hearing_d_layout).getVisibility());
        click(h, R.id.hearing_voice_record_bt);
        assertPlaying(audio("apple.mp3"));
        click(h, R.id.hearing_next_bt);
        waitToast("请选择");
        click(h, R.id.hearing_a_layout);        // apple: right
        click(h, R.id.hearing_next_bt);
        assertEquals("听力2/2", text(h, R.id.title_name_id));
        assertEquals("bird", text(h, R.id.hearing_d_content));
        assertEquals("提交", text(h, R.id.hearing_next_bt));
        click(h, R.id.hearing_voice_record_bt);
        assertPlaying(audio("dog.mp3"));
        click(h, R.id.hearing_c_layout);        // pig: wrong (dog)
        click(h, R.id.hearing_next_bt);
        backToList(h, 1001);
        // Apple right and pig wrong store 50.
        assertEquals(50, storedScore(1001));
    }
}
