/*
 * Checks the coin screen opened from the study tab: a student's three coin records with the
 * balance they add up to, the rules loaded from the server, and a student without coins, who sees
 * the empty view instead of the list. The records are read from the list view inside the
 * pull-to-refresh wrapper.
 */
package com.apple.app.person;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.apple.app.R;
import com.apple.app.main.MainActivity;
import com.apple.app.room.RuleActivity;
import com.apple.app.task.WorkFlowTest;
import com.apple.app.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** The balance and the coin records from the study tab, the rules from the server, and no coins. */
public class MyCoinTest extends WorkFlowTest {

    @Test
    public void showsBalanceRecordsAndRules() {
        MainActivity main = login("13800000002", "123456");
        click(main, R.id.study_fragment_user_detail_layout);
        MyCoinActivity coins = next(main, MyCoinActivity.class);
        PullToRefreshListView records = coins.findViewById(R.id.my_coin_content_listview);
        assertEquals(Arrays.asList("完成作业《开学测评》 " + LocalDate.now().minusDays(1) + " +40",
                "老师奖励：课堂表现好 " + LocalDate.now().minusDays(3) + " +60",
                "新用户奖励 " + LocalDate.now().minusDays(40) + " +100"), waitRows(records.getRefreshableView(), 3));
        assertEquals("200", text(coins, R.id.my_coin_num));

        click(coins, R.id.my_coin_rule);
        RuleActivity rules = next(coins, RuleActivity.class);
        // The rules have loaded once the screen shows four texts: the title and three rules.
        waitFor("rules", () -> texts(rules).size() == 4);
        assertEquals(Arrays.asList("规 则", "1. 完成一次作业奖励10个学币", "2. 一周完成两次作业再奖励5个学币", "3. 成绩90分以上再奖励5个学币"),
                texts(rules));
    }

    @Test
    public void noCoinsShowsTheEmptyView() {
        // The account with phone 13700000007 has no coin records.
        MainActivity main = login("13700000007", "123456");
        click(main, R.id.study_fragment_user_detail_layout);
        MyCoinActivity coins = next(main, MyCoinActivity.class);
        waitFor("empty view", () -> coins.findViewById(R.id.my_coin_no_num).getVisibility() == View.VISIBLE);
        // With no coins the list is hidden entirely and the balance reads 0.
        assertEquals(View.GONE, coins.findViewById(R.id.my_coin_content_listview).getVisibility());
        assertEquals("0", text(coins, R.id.my_coin_num));
    }
}
