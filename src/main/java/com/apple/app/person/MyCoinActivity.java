/*
 * Shows the user's coin records in a pull-to-refresh list: pulling down reloads page 1 and
 * replaces the list, and pulling up requests the next page and appends it. Each response also
 * carries a total, which is shown, saved to preferences and used to swap between the list and the
 * empty-state text. isRefresh, isUpRefresh and page are shared state: onRefresh sets them before a
 * request, the success callback reads isRefresh to decide whether to clear, and dismissRefresh
 * resets the flags. The rule text opens a separate rule screen.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.MyCoinAdapter;
import com.apple.app.person.bean.MyCoinListData;
import com.apple.app.room.RuleActivity;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.apple.app.view.pulltorefresh.PullToRefreshBase;
import com.apple.app.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoinActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private TextView ruleTxt;
    private TextView numTxt;
    private TextView noNumTxt;
    private LinearLayout numLayout;

    private PullToRefreshListView pullToRefreshView;

    private HttpHelper httpHelper;
    /**
     * Single backing list handed to the adapter. It grows across pages and is cleared only on a
     * pull-down refresh.
     */
    private List<MyCoinListData.MyCoinData> list = new ArrayList<>();
    private MyCoinAdapter adapter;

    /**
     * Set by onRefresh just before a request and read in its callback; only isRefresh makes the
     * callback replace the list instead of appending.
     */
    private boolean isRefresh = false;
    private boolean isUpRefresh = false;
    /**
     * Starts at 1; pull-down resets it to 1 and pull-up increments it before requesting.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);
        initView();
        initData();
    }

    private void initView() {
        setTitle("我的学币");
        leftBack(null);

        httpHelper = HttpHelper.getInstance();

        ruleTxt = (TextView) findViewById(R.id.my_coin_rule);
        numTxt = (TextView) findViewById(R.id.my_coin_num);

        numLayout = (LinearLayout) findViewById(R.id.my_coin_num_layout);
        noNumTxt = (TextView) findViewById(R.id.my_coin_no_num);

        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.my_coin_content_listview);

        ruleTxt.setOnClickListener(listener);

        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(this);
    }

    /**
     * Clears both flags so the first response is appended to the still-empty list with page at 1.
     */
    private void initData() {
        isRefresh = false;
        isUpRefresh = false;

        getCoinData();
    }

    private void getCoinData() {
        Map<String, Object> map = new HashMap<>();
        map.put("fun_user_id", SpUtils.getUserId(MyCoinActivity.this));
        map.put("page", page);
        map.put("per_page", 10);

        httpHelper.post(MyCoinActivity.this, URLUtil.MY_COIN_LIST_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                // Gson maps the body onto MyCoinListData. The displayed count comes from
                // getTotal(), not from the size of coin_list.
                MyCoinListData myCoinList = gson.fromJson(body, MyCoinListData.class);
                List<MyCoinListData.MyCoinData> coin_list = myCoinList.getCoin_list();

                // A pull-down replaces the list with page 1, while the initial load and pull-up
                // append.
                if (isRefresh) {
                    list.clear();
                    list.addAll(coin_list);
                } else {
                    list.addAll(coin_list);
                }

                int num = myCoinList.getTotal();
                // A total of 0 shows 0 in red, hides the list and shows the empty-state text; any
                // other total shows the list and the number in orange. Both branches store the
                // same value in preferences that they display.
                if (num == 0) {
                    numTxt.setText("0");
                    SpUtils.setUserCoin(MyCoinActivity.this, "0");
                    numTxt.setTextColor(getResources().getColor(R.color.red_color_FA2D3D));

                    noNumTxt.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                } else {
                    noNumTxt.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);

                    numTxt.setText(num + "");
                    SpUtils.setUserCoin(MyCoinActivity.this, num + "");
                    numTxt.setTextColor(getResources().getColor(R.color.orange_color_FD6620));
                }

                // Flags are reset and the refreshing state ended before the adapter receives the
                // updated list.
                dismissRefresh();
                refreshAdapter();
            }
        });

    }

    /**
     * Created once on the first response with the shared list; later responses go through
     * upDataList.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyCoinAdapter(MyCoinActivity.this, list);
            pullToRefreshView.setAdapter(adapter);
        } else {
            adapter.upDataList(list);
        }
    }

    /**
     * Each branch sets its labels and flags before requesting. Example: with page at 2, pulling up
     * makes it 3 and fetches page 3, and pulling down sets it back to 1.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.isShownHeader()) {
            pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
            pullToRefreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

            isRefresh = true;
            isUpRefresh = false;

            if (isRefresh) {
                page = 1;
                getCoinData();
            }
        }

        if (refreshView.isShownFooter()) {
            pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            pullToRefreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

            isUpRefresh = true;
            isRefresh = false;

            if (isUpRefresh) {
                page++;
                getCoinData();
            }
        }
    }

    /**
     * Clears whichever flag the finished request was started with, then ends the view's refreshing
     * state.
     */
    private void dismissRefresh() {
        if (isRefresh) {
            isRefresh = false;
        } else if (isUpRefresh) {
            isUpRefresh = false;
        }
        pullToRefreshView.onRefreshComplete();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens RuleActivity through WindowsUtil.directJump.
                case R.id.my_coin_rule:// 详细规则
                    WindowsUtil.directJump(MyCoinActivity.this, RuleActivity.class, false);
                    break;

                default:
                    break;
            }
        }
    };
}
