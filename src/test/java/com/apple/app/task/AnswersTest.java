/*
 * Checks, through the screens, what each topic hands in and where it goes. Each test opens a
 * topic, answers part of it right and part wrong, returns to the topic list and reads back the
 * stored score. A wrong answer string or endpoint therefore shows up as a different number.
 * Spelling, writing, matching, a class test and a self-study listening are covered.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.SpUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** What the screens send: the answer strings they build and the endpoints the test mode and the class state choose. */
public class AnswersTest extends TopicTest {

    @Test
    public void spellingMarksUnfilledLettersAndChecksEachWord() {
        WordSpellingActivity w = open(1008, WordSpellingActivity.class);
        click(w, R.id.word_spelling_submit_bt);                 // apple left as a_p_e
        WordSpellingTest.tile(w, "o");
        WordSpellingTest.tile(w, "k");
        click(w, R.id.word_spelling_submit_bt);
        WorSpelResultActivity r = next(w, WorSpelResultActivity.class);
        // With o and k placed, book is right, while apple, still a_p_e, is wrong.
        assertEquals("答对1题，答错1题", text(r, R.id.word_spelling_result_title_content));
        assertEquals(List.of("a_p_e", "×", "book", "√"), rows(r, R.id.word_spelling_result_list_content));
        click(r, R.id.word_spelling_result_next_bt);            // sends a_p_e_book
        waitFor("submitted", r::isFinishing);
        returnResult(w, r);
        backToList(w, 1008);
        // One word right out of two gives 50.
        assertEquals(50, storedScore(1008));
    }

    @Test
    public void writingSendsTheTypedText() {
        WritActivity w = open(1007, WritActivity.class);
        type(w, R.id.write_content_edit, "My friend is Tom. He is tall. He likes football.");
        click(w, R.id.write_next_bt);                           // post_homework, no photo
        backToList(w, 1007);
        // The typed text alone gives a stored 100.
        assertEquals(100, storedScore(1007));
    }

    @Test
    public void matchingTakesEachEnglishWordOnceAndCanBeRedone() {
        ChineseEnglishActivity c = open(1011, ChineseEnglishActivity.class);
        ChineseEnglishTest.match(c, 0, "apple");
        ChineseEnglishTest.match(c, 1, "apple");                // taken already: 书 stays unmatched
        ChineseEnglishTest.match(c, 2, "cat");
        ChineseEnglishTest.match(c, 3, "dog");
        ChinaEnglishResultActivity res = result(c);
        assertEquals("答对3题，答错1题", text(res, R.id.word_spelling_result_title_content));
        // The second tap on apple leaves 书 with no English word, so three of the four pairs count.
        assertEquals(List.of("苹果apple", "√", "书", "×", "猫cat", "√", "狗dog", "√"), rows(res, R.id.word_spelling_result_list_content));
        click(res, R.id.word_spelling_result_try_bt);
        returnResult(c, res);
        // Trying again brings back the same four Chinese words for a fresh round.
        waitFor("asked again", () -> rows(c, R.id.chinese_list_view).equals(List.of("苹果", "书", "猫", "狗")));
        ChineseEnglishTest.match(c, 1, "dog");
        ChineseEnglishTest.match(c, 1, "book");                 // a new line replaces the old
        ChineseEnglishTest.match(c, 0, "apple");
        ChineseEnglishTest.match(c, 2, "cat");
        ChineseEnglishTest.match(c, 3, "dog");
        res = result(c);
        assertEquals("答对4题，答错0题", text(res, R.id.word_spelling_result_title_content));
        click(res, R.id.word_spelling_result_next_bt);
        waitFor("submitted", res::isFinishing);
        returnResult(c, res);
        backToList(c, 1011);
        // All four pairs right on the second round store 100.
        assertEquals(100, storedScore(1011));
    }

    /**
     * Submits the matches and opens their result screen, with done() run between the tap and the
     * check for the new screen.
     */
    private static ChinaEnglishResultActivity result(ChineseEnglishActivity c) {
        click(c, R.id.chinese_english_next_bt);
        done();
        return next(c, ChinaEnglishResultActivity.class);
    }

    @Test
    public void aTestsTopicsGoToTheTestEndpoints() {
        MainActivity main = login("13800000002", "123456");
        waitFor("in a class", () -> SpUtils.isClass(main));
        HearingActivity h = open(201, "1", 2001, HearingActivity.class);
        // Opening a topic of test 201 with "1" is expected to set the shared test mode to 1.
        assertEquals(1, Constant.TYPE);
        click(h, R.id.hearing_a_layout);
        click(h, R.id.hearing_next_bt);
        backToList(h, 2001);                                    // post_exam with exam_id
        assertEquals(100, storedScore(2001));
        ChineseEnglishActivity c = open(201, "1", 2003, ChineseEnglishActivity.class);   // questions from homework_info
        ChineseEnglishTest.match(c, 0, "red");
        ChinaEnglishResultActivity res = result(c);
        click(res, R.id.word_spelling_result_next_bt);
        waitFor("submitted", res::isFinishing);
        returnResult(c, res);
        backToList(c, 2003);
        // Only red of the four words is matched, so one of four gives 25.
        assertEquals(25, storedScore(2003));
    }

    @Test
    public void selfStudyListeningSendsItsAnswers() {
        // 小明 studies by himself: the listening topic of his unit 2 practice, with the map SelfTaskListActivity
        // gives (topic, homework id, title); the answers go to /post_study_homework
        login("13800000001", "123456");
        media(audio("apple.mp3"));
        // The work field is set to the same homework id the screen is started with.
        work = 302;
        HearingActivity h = start(HearingActivity.class, Map.of(Constant.ID, 3005, Constant.TITLE, 302, Constant.CODE, "听力选择"));
        // The title turns to the first of two questions once the questions have loaded.
        waitFor("questions loaded", () -> "听力1/2".equals(text(h, R.id.title_name_id)));
        click(h, R.id.hearing_b_layout);                        // orange: wrong
        click(h, R.id.hearing_next_bt);
        click(h, R.id.hearing_b_layout);                        // dog: right
        click(h, R.id.hearing_next_bt);
        waitFor("finished with a result", h::isFinishing);
        // One of the two answers right gives 50.
        assertEquals(50, storedScore(3005));
    }
}
