/*
 * Answers the two reading questions of topic 1004, one wrong and one right, and checks the
 * passage, each question title and the score kept for the topic.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import com.apple.app.R;

import org.junit.Test;

public class ReadCompreTest extends TopicTest {

    @Test
    public void showsThePassageAndItsQuestions() {
        ReadCompreActivity r = open(1004, ReadCompreActivity.class);
        assertEquals("Tom has a dog. The dog is black and white. It likes bones.", text(r, R.id.reading_comprehension_content));
        assertEquals("What colour is the dog?", text(r, R.id.reading_comprehension_list_title));
        click(r, R.id.reading_comprehension_c_layout);  // yellow: wrong
        click(r, R.id.reading_comprehension_next_bt);
        assertEquals("What does the dog like?", text(r, R.id.reading_comprehension_list_title));
        click(r, R.id.reading_comprehension_b_layout);  // bones: right
        click(r, R.id.reading_comprehension_next_bt);
        backToList(r, 1004);
        // One right answer out of two gives 50.
        assertEquals(50, storedScore(1004));
    }
}
