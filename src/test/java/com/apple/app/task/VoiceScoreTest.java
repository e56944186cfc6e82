/*
 * Tests how a recording in recitation topic 1010 is scored. Before comparing, text is lowercased
 * and stripped of punctuation, and SimilarDegree is expected to equal one minus the edit distance
 * divided by the longer length. The band image of each recording is read from the screen. The
 * result list shows, and the server stores, the last recording that recognised anything. A redo
 * drops that kept score.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.apple.app.R;
import com.apple.app.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The score of a recording: 90 + 10 x the summed similarity of what was recognised, shown in three bands. */
public class VoiceScoreTest extends TopicTest {

    @Test
    public void similarityIgnoresCaseAndPunctuation() {
        assertEquals("good morning miss li", Utils.format("Good morning, Miss Li."));
        // The apostrophe and the comma vanish, and the double space collapses to one.
        assertEquals("hello im amy", Utils.format("Hello, I'm  Amy!"));
        assertEquals(1, Utils.SimilarDegree("", ""), 0);
        assertEquals(1, Utils.SimilarDegree("good", "good"), 0);
        // Turning kitten into sitting takes three edits (two substitutions and one insertion). The
        // longer word has 7 letters, so the similarity is 1 - 3/7.
        assertEquals(1 - 3 / 7.0, Utils.SimilarDegree("kitten", "sitting"), 1e-9);
        // Three edits over three letters leaves 0.
        assertEquals(0, Utils.SimilarDegree("abc", "xyz"), 0);
    }

    @Test
    public void showsTheBandOfEachRecordingAndKeepsTheLast() {
        ReciteActivity r = open(1010, ReciteActivity.class);
        assertEquals(R.mipmap.score90, band(r, "Good morning, Miss Li."));       // 100
        // "good morning" is 8 edits short of the 20-character "good morning miss li". Its
        // similarity is 1 - 8/20 = 0.6, so the score is 90 + 6 = 96.
        assertEquals(R.mipmap.score80, band(r, "good morning"));                 // 96
        // "good" needs 16 edits, so 1 - 16/20 = 0.2 and the score is 90 + 2 = 92.
        assertEquals(R.mipmap.score60, band(r, "good"));                         // 92
        assertEquals(R.mipmap.score60, band(r));                                 // nothing recognised: keeps 92
        assertEquals(R.mipmap.score90, band(r, "good morning miss li", "good morning miss li"));  // 110
        click(r, R.id.recite_next_bt);
        done();
        ReciteResultActivity res = next(r, ReciteResultActivity.class);
        // The row shows 100 rather than the 110 of the last recording, so the cap also applies to
        // the shown score.
        assertEquals(List.of("Good morning, Miss Li.", "100分"), rows(res, R.id.recite_result_list_content));
        assertEquals(100, storedScore(1010));                                    // capped when uploaded
        click(res, R.id.recite_result_try_bt);                                   // redo: record it anew
        returnResult(r, res);
        // Clearing the recorded toasts means waitToast can only match a toast raised after the
        // redo. This check expects the redo to have dropped the kept score.
        ShadowToast.reset();
        click(r, R.id.recite_next_bt);
        waitToast("您好像没有说话哟");
    }

    /**
     * Hides the score panel first, so the wait succeeds only when this recording's result redraws
     * it. Otherwise a panel still visible from the previous recording would pass at once and
     * return the old band.
     */
    private int band(ReciteActivity r, String... said) {
        View score = r.findViewById(R.id.recite_score_layout);
        score.setVisibility(View.GONE);
        say(r, R.id.recite_voice_record_bt, said);
        waitFor("score shown", () -> score.getVisibility() == View.VISIBLE);
        return backgroundRes(r, R.id.recite_score_show_v);
    }
}
