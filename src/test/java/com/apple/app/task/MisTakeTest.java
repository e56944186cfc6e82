/*
 * Drives the error-correction screen of topic 1006 through both of its questions and checks the
 * score kept for the topic.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import com.apple.app.R;

import org.junit.Test;

public class MisTakeTest extends TopicTest {

    @Test
    public void submitsTheCorrectedSentenceOrTick() {
        MisTakeActivity m = open(1006, MisTakeActivity.class);
        assertEquals("找出错误并改正：\nShe have a red pen.", text(m, R.id.mistake_question_head_hint));
        type(m, R.id.mistake_question_edit, "She has a red pen.");
        click(m, R.id.mistake_next_bt);
        assertEquals("句子正确请写√：\nI am a student.", text(m, R.id.mistake_question_head_hint));
        click(m, R.id.mistake_question_yes_bt);
        // The tick button fills the answer box with √, so a correct sentence is answered by that
        // mark instead of typed text.
        assertEquals("√", text(m, R.id.mistake_question_edit));
        click(m, R.id.mistake_question_no_bt);      // changes its mind: the sentence is wrong
        type(m, R.id.mistake_question_edit, "I is a student.");
        click(m, R.id.mistake_next_bt);
        backToList(m, 1006);
        // The first correction is right, and the second sentence was correct but is handed in
        // rewritten, so one of two right gives 50.
        assertEquals(50, storedScore(1006));
    }
}
