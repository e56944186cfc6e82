/*
 * Loads the coin reward rules from COIN_RULE_LIST_URL and shows them as three numbered lines of
 * text.
 */
package com.apple.app.room;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.bean.RuleData;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

public class RuleActivity extends BaseActivity {

    private TextView oneTxt;
    private TextView twoTxt;
    private TextView threeTxt;

    private HttpHelper httpHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initView();
        initData();
    }

    private void initView(){
        setTitle("规 则");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        oneTxt = (TextView) findViewById(R.id.rule_title_one);
        twoTxt = (TextView) findViewById(R.id.rule_title_two);
        threeTxt = (TextView) findViewById(R.id.rule_title_three);
    }

    private void initData(){
        // Posts with no parameters; on success each line joins fixed text with one coin amount
        // read from the parsed RuleData rules.
        httpHelper.post(this, URLUtil.COIN_RULE_LIST_URL, null, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                RuleData ruleData = gson.fromJson(body,RuleData.class);
                oneTxt.setText("1. 完成一次作业奖励" + ruleData.getRules().getCoin_one_homework() + "个学币");
                twoTxt.setText("2. 一周完成两次作业再奖励" + ruleData.getRules().getCoin_two_homework_week() + "个学币");
                threeTxt.setText("3. 成绩90分以上再奖励" + ruleData.getRules().getCoin_90_exam() + "个学币");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through WindowsUtil.back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
