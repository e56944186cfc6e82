/*
 * Displays the score comment passed in through WindowsUtil.getMap under Constant.TITLE, or a gray
 * placeholder when there is none.
 */
package com.apple.app.foot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.WindowsUtil;

import java.util.Map;

public class ScoreReviewsActivity extends BaseActivity {
    private String commentStr = "";
    private TextView contentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_reviews);
        initView();
        initData();
    }

    private void initView(){
        setTitle("分数评语");
        leftBack(null);
        contentTxt = (TextView) findViewById(R.id.score_reviews_content);
    }

    private void initData(){
        Map<String, Object> map = WindowsUtil.getMap(this);
        if (map != null) {
            // A missing value is read as an empty string, so missing and empty comments both end
            // in the placeholder branch.
            commentStr = map.get(Constant.TITLE) == null ? "" : map.get(Constant.TITLE).toString();
            if (!TextUtils.isEmpty(commentStr)) {
                contentTxt.setText(commentStr);
            } else {
                // The gray color is set only here, so a real comment keeps the layout's text
                // color.
                contentTxt.setTextColor(getResources().getColor(R.color.gray_color_c7));
                contentTxt.setText("暂无评语");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not also run after
        // WindowsUtil.back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
