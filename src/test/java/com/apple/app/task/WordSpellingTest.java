/*
 * Spells the two words of topic 1008 by tapping letter tiles in the grid, and reads the boxes back
 * as a string with "_" for each blank. It checks the audio and hint buttons and that cancel undoes
 * a misplaced letter. It checks that a wrong word sends the redo round back with only that word.
 * Finally it checks that an all-right round hides redo and stores 100.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.apple.app.R;

import org.junit.Test;

import java.util.List;

public class WordSpellingTest extends TopicTest {

    @Test
    public void spellsWithTilesRedoesTheWrongWordAndSubmits() {
        media(audio("apple.mp3"));
        WordSpellingActivity w = open(1008, WordSpellingActivity.class);
        assertEquals("单词拼写1/2", text(w, R.id.word_spelling_title_name_layout));
        assertEquals("a_p_e", word(w));
        click(w, R.id.word_spelling_play_bt);
        assertPlaying(audio("apple.mp3"));
        assertEquals(View.GONE, w.findViewById(R.id.word_spelling_hint_text).getVisibility());
        click(w, R.id.word_spelling_hint_bt);
        assertEquals("苹果", text(w, R.id.word_spelling_hint_text));
        assertEquals(View.VISIBLE, w.findViewById(R.id.word_spelling_hint_text).getVisibility());
        // A tile fills the first empty box, so l lands in box two of a_p_e and gives alp_e.
        tile(w, "l");
        assertEquals("alp_e", word(w));
        click(w, R.id.word_spelling_cancle_bt);
        tile(w, "p");
        tile(w, "l");
        assertEquals("apple", word(w));
        click(w, R.id.word_spelling_submit_bt);
        assertEquals("b_o_", word(w));
        tile(w, "k");
        tile(w, "o");                                       // bkoo: wrong
        click(w, R.id.word_spelling_submit_bt);
        WorSpelResultActivity r = next(w, WorSpelResultActivity.class);
        assertEquals("答对1题，答错1题", text(r, R.id.word_spelling_result_title_content));
        assertEquals(List.of("apple", "√", "bkoo", "×"), rows(r, R.id.word_spelling_result_list_content));
        click(r, R.id.word_spelling_result_try_bt);         // redo: only the wrong word comes back
        returnResult(w, r);
        // The redo holds only the wrong word, so the counter reads 1/1. The boxes are b_o_ again,
        // and o then k fill them to book.
        waitFor("wrong word again", () -> "单词拼写1/1".equals(text(w, R.id.word_spelling_title_name_layout)));
        tile(w, "o");
        tile(w, "k");
        click(w, R.id.word_spelling_submit_bt);
        r = next(w, WorSpelResultActivity.class);
        // The count joins apple, right in the first round, with book, redone right, giving two
        // right and none wrong.
        assertEquals("答对2题，答错0题", text(r, R.id.word_spelling_result_title_content));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.word_spelling_result_try_bt).getVisibility());
        click(r, R.id.word_spelling_result_next_bt);
        // The result screen must finish on submit before its result is handed back to the spelling
        // screen.
        waitFor("submitted", r::isFinishing);
        returnResult(w, r);
        backToList(w, 1008);
        assertEquals(100, storedScore(1008));
    }

    /** The word as its boxes show it, "_" for an empty box. */
    static String word(WordSpellingActivity w) {
        // Each child of the word layout is one letter box. Reading them in order keeps positions,
        // so a blank box still takes a place in the string.
        ViewGroup boxes = w.findViewById(R.id.word_spelling_word_layout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            String s = ((TextView) boxes.getChildAt(i).findViewById(R.id.item_word_name)).getText().toString();
            sb.append(s.isEmpty() ? "_" : s);
        }
        return sb.toString();
    }

    static void tile(WordSpellingActivity w, String letter) {
        GridView grid = w.findViewById(R.id.word_spelling_grid_list);
        // Picks the first adapter item equal to the letter. The match only works when the items
        // are strings.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (letter.equals(grid.getAdapter().getItem(i))) {
                // Clicks by position, passing the same index as the id and no row view.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test at once when no tile carries the letter, instead of silently leaving the
        // word unchanged.
        throw new AssertionError("no tile " + letter);
    }
}
