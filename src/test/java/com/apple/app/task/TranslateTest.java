/*
 * Walks through translation topic 1005: an empty hand-in is refused with a toast, each typed
 * answer moves on to the next sentence, and after the last answer the topic list is expected to
 * hold a stored score of 50.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import com.apple.app.R;

import org.junit.Test;

public class TranslateTest extends TopicTest {

    @Test
    public void submitsTheTypedAnswers() {
        TranslateActivity t = open(1005, TranslateActivity.class);
        assertEquals("我有一本书。", text(t, R.id.translate_title_name));
        click(t, R.id.translate_next_bt);
        // If the empty hand-in had moved on, the title check after the next click would find a
        // different sentence.
        waitToast("请翻译");
        type(t, R.id.translate_question_edit, "I have a book.");
        click(t, R.id.translate_next_bt);
        assertEquals("这是一只猫。", text(t, R.id.translate_title_name));
        assertEquals("", text(t, R.id.translate_question_edit));
        type(t, R.id.translate_question_edit, "This is a dog.");
        click(t, R.id.translate_next_bt);
        backToList(t, 1005);
        assertEquals(50, storedScore(1005));
    }
}
