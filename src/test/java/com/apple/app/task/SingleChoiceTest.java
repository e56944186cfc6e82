/*
 * Checks how the single-choice screen of topic 1002 marks up its text. The blank in the first
 * question is a clickable span, and one letter of an option word in the second question is
 * underlined. The number of option rows shown follows each question. One right and one wrong
 * answer keep 50.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.apple.app.R;

import org.junit.Test;

public class SingleChoiceTest extends TopicTest {

    @Test
    public void marksThePartsAndSubmitsTheLetters() {
        SingleChoiceActivity s = open(1002, SingleChoiceActivity.class);
        Spanned question = (Spanned) ((TextView) s.findViewById(R.id.item_single_choice_name)).getText();
        assertEquals("This is ___ apple.", question.toString());
        // The first clickable span covers only the blank, not the whole question.
        ClickableSpan mark = question.getSpans(0, question.length(), ClickableSpan.class)[0];
        assertEquals("___", question.subSequence(question.getSpanStart(mark), question.getSpanEnd(mark)).toString());
        assertEquals(View.GONE, s.findViewById(R.id.single_choice_c_layout).getVisibility()); // two options
        click(s, R.id.single_choice_b_layout);      // an: right
        click(s, R.id.signle_choice_next_bt);
        assertEquals("单项选择2/2", text(s, R.id.title_name_id));
        assertEquals(View.VISIBLE, s.findViewById(R.id.single_choice_c_layout).getVisibility()); // four again
        // Option texts are read as Spanned because the underline sits on part of the word.
        Spanned cat = (Spanned) ((TextView) s.findViewById(R.id.single_choice_c_content)).getText();
        assertEquals("cat", cat.toString());
        UnderlineSpan u = cat.getSpans(0, cat.length(), UnderlineSpan.class)[0];
        assertEquals("a", cat.subSequence(cat.getSpanStart(u), cat.getSpanEnd(u)).toString());
        click(s, R.id.single_choice_a_layout);      // cake: wrong (cat)
        click(s, R.id.signle_choice_next_bt);
        backToList(s, 1002);
        assertEquals(50, storedScore(1002));
    }
}
