/*
 * Checks the Chinese-English matching screen: its title and Chinese rows, that tapping two Chinese
 * words in a row pairs nothing, that a wrong pair and an unmatched word both count as wrong, and
 * that a second tap on next submits only once. The match helper is shared with other tests.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.apple.app.R;

import org.junit.Test;

import java.util.List;

public class ChineseEnglishTest extends TopicTest {

    @Test
    public void matchesThePairsAndSubmits() {
        ChineseEnglishActivity c = open(1011, ChineseEnglishActivity.class);
        assertEquals("中英对照1/1", text(c, R.id.chinese_english_title_name_layout));
        assertEquals(List.of("苹果", "书", "猫", "狗"), rows(c, R.id.chinese_list_view));
        clickRow(c, R.id.chinese_list_view, 3);    // two Chinese words in a row pair nothing
        clickRow(c, R.id.chinese_list_view, 0);
        match(c, 0, "apple");   // right
        match(c, 1, "book");    // right
        match(c, 2, "dog");     // wrong; 狗 left unmatched
        click(c, R.id.chinese_english_next_bt);
        click(c, R.id.chinese_english_next_bt);    // tapped again: the answers count once
        done();
        ChinaEnglishResultActivity res = next(c, ChinaEnglishResultActivity.class);
        assertEquals("英汉对照结果", text(res, R.id.word_spelling_result_title_name_layout));
        // Two right and two wrong out of four give the 50 checked below.
        assertEquals("答对2题，答错2题", text(res, R.id.word_spelling_result_title_content));
        assertEquals(List.of("苹果apple", "√", "书book", "√", "猫dog", "×", "狗", "×"),
                rows(res, R.id.word_spelling_result_list_content));
        click(res, R.id.word_spelling_result_next_bt);
        waitFor("submitted", res::isFinishing);
        returnResult(c, res);
        backToList(c, 1011);
        assertEquals(50, storedScore(1011));
    }

    /** Taps the Chinese word in row {@code row}, then the English word. */
    static void match(ChineseEnglishActivity c, int row, String english) {
        clickRow(c, R.id.chinese_list_view, row);
        ListView words = c.findViewById(R.id.english_list_view);
        // Looks the English word up by adapter item, so the helper works whatever order the list
        // shows.
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            if (english.equals(words.getAdapter().getItem(i))) {
                clickRow(c, R.id.english_list_view, i);
                return;
            }
        }
        // A word missing from the list fails the calling test at once.
        throw new AssertionError("no word " + english);
    }
}
