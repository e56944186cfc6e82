/*
 * Checks the class tab for a logged-in student in a class: the coin ranking in order with a cup on
 * each of the top three rows, the monthly ranking behind the champion button, and the rules screen
 * behind the rule button. Ranking rows are read as flat text, three texts per student, and
 * growth() picks a row's number out of that flat list.
 */
package com.apple.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.apple.app.AppTest;
import com.apple.app.R;
import com.apple.app.room.RuleActivity;

import org.junit.Test;

import java.util.List;

/** The class tab's two rankings from the server, the top three marked, and the rules. */
public class ClassTabTest extends AppTest {

    @Test
    public void ranksTheClassByCoins() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.main_tab_second_layout);
        ListView ranking = main.findViewById(R.id.class_fragment_content_listview);
        waitFor("智慧榜", () -> texts(ranking).contains("学币数量260"));
        // Each student gives three texts, name, number and coins, sorted by coins from 260 down to
        // 90.
        assertEquals(List.of("小丽", "100004", "学币数量260", "小红", "100002", "学币数量200", "小华", "100005", "学币数量90"),
                texts(ranking));
        int[] cups = {R.mipmap.cup_one, R.mipmap.cup_two, R.mipmap.cup_three};
        for (int i = 0; i < 3; i++) {
            View cup = ranking.getChildAt(i).findViewById(R.id.item_class_fragment_image_leve);
            assertEquals(View.VISIBLE, cup.getVisibility());
            // getCreatedFromResId names the mipmap the cup background was loaded from, so rows 0,
            // 1 and 2 must use cups one, two and three.
            assertEquals(cups[i], shadowOf(cup.getBackground()).getCreatedFromResId());
        }

        // 状元榜: coins earned this month; 小丽 earned hers forty days ago
        click(main, R.id.class_fragment_champion_bt);
        // Both rankings share the list view, so the test waits for a value that only the monthly
        // ranking shows.
        waitFor("状元榜", () -> texts(ranking).contains("成长值0"));
        List<String> rows = texts(ranking);
        // Texts 6 to 8 are the third row: the student with the most coins overall ranks last this
        // month with 0.
        assertEquals(List.of("小丽", "100004", "成长值0"), rows.subList(6, 9));
        assertTrue(growth(rows, 0) >= growth(rows, 1) && growth(rows, 1) >= 0);

        click(main, R.id.class_fragment_rule_bt);
        RuleActivity rules = next(main, RuleActivity.class);
        waitFor("rules", () -> texts(rules).contains("1. 完成一次作业奖励10个学币"));
    }

    private static int growth(List<String> rows, int row) {
        // Row r's growth text sits at index r*3+2, for example row 1 at index 5; the fixed prefix
        // is cut off and the rest parsed as a number.
        return Integer.parseInt(rows.get(row * 3 + 2).substring("成长值".length()));
    }
}
