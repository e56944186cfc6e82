/*
 * Records a recitation for topic 1010 and checks its score image, the result list, playback of the
 * recording and the score kept for the topic. It first taps next with nothing recorded, which only
 * raises a toast, then opens the topic again from a fresh list.
 */
package com.apple.app.task;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.apple.app.R;

import org.junit.Test;

import java.util.List;

public class ReciteTest extends TopicTest {

    @Test
    public void recordsTheRecitationScoresAndUploadsIt() {
        ReciteActivity silent = open(1010, ReciteActivity.class);
        click(silent, R.id.recite_next_bt);
        waitToast("您好像没有说话哟");
        ReciteActivity r = open(101, "5", 1010, ReciteActivity.class); // handed nothing in: the list still shows 未完成
        assertEquals("背诵", text(r, R.id.recite_hint_name));
        assertEquals("Good morning, Miss Li.", text(r, R.id.recite_voice_name));
        assertEquals("早上好，李老师。", text(r, R.id.recite_voice_chinese_name));
        String file;
        synchronized (server) { // the stand-in answers the recognition only after 下一题 is tapped
            file = say(r, R.id.recite_voice_record_bt, "good morning");   // 90 + 10 x 0.6
            click(r, R.id.recite_next_bt);
        }
        waitToast("正在识别，请稍候");
        waitFor("score shown", () -> r.findViewById(R.id.recite_score_layout).getVisibility() == View.VISIBLE);
        // The recognised line scores 96, and the screen shows the score80 image for it.
        assertEquals(R.mipmap.score80, backgroundRes(r, R.id.recite_score_show_v));
        click(r, R.id.recite_next_bt);
        done();
        ReciteResultActivity res = next(r, ReciteResultActivity.class);
        // With a single sentence, the row's 96 is also the topic's score kept below.
        assertEquals(List.of("Good morning, Miss Li.", "96分"), rows(res, R.id.recite_result_list_content));
        clickRow(res, R.id.recite_result_list_content, 0);
        // Tapping the result row replays the file just recorded.
        assertPlaying(file);
        click(res, R.id.recite_result_next_bt);
        returnResult(r, res);
        backToList(r, 1010);
        assertEquals(96, storedScore(1010));
    }
}
