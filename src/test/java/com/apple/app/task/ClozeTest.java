/*
 * Checks the cloze screen: the passage with numbered gaps, one set of choices per gap, and the
 * stored score after one right and one wrong choice.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import com.apple.app.R;

import org.junit.Test;

public class ClozeTest extends TopicTest {

    @Test
    public void showsThePassageAndSubmitsAChoicePerGap() {
        ClozeTestActivity c = open(1003, ClozeTestActivity.class);
        assertEquals("Hello! My name is Amy. I __(1)__ a student. I like __(2)__ very much.", text(c, R.id.cloze_test_content));
        assertEquals("1", text(c, R.id.cloze_test_list_title));
        assertEquals("am", text(c, R.id.cloze_test_a_content));
        click(c, R.id.cloze_test_a_layout);         // am: right
        click(c, R.id.cloze_test_next_bt);
        // The title moves on to gap 2 after next.
        assertEquals("2", text(c, R.id.cloze_test_list_title));
        assertEquals("a apples", text(c, R.id.cloze_test_d_content));
        click(c, R.id.cloze_test_d_layout);         // a apples: wrong (apples)
        click(c, R.id.cloze_test_next_bt);
        backToList(c, 1003);
        // One of the two gaps right stores 50.
        assertEquals(50, storedScore(1003));
    }
}
