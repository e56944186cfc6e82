/*
 * Shows a paged list of footprint entries of one of two kinds, fetched from the footprint endpoint
 * for the stored user. The two image buttons switch the kind by setting type, resetting page and
 * clearing the list before a new fetch. A pull-down reloads page 1 and a pull-up asks for the next
 * page. Each response goes through the shared list and the isRefresh flag: a refresh replaces the
 * list and anything else appends to it. Then dismissRefresh clears the flag and refrshAdapter
 * pushes the list to the adapter.
 */
package com.apple.app.foot;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.foot.adapter.FootPrintAdapter;
import com.apple.app.foot.bean.FootListData;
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

public class FootPrintActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
    private HttpHelper httpHelper;
    private FootPrintAdapter adapter;
    private PullToRefreshListView pullToRefreshView;
    private ImageView taskBt,testBt;
    private List<FootListData.FootData> list = new ArrayList<>();
    /**
     * type is the kind sent as eh_type: 1 after the task button, 2 after the test button; page is
     * the 1-based page number sent with a fixed page size of 10.
     */
    private int type = 1;
    /**
     * isRefresh marks a pull-down in flight, so its response replaces the list; isUpRefresh marks
     * a pull-up, whose response is appended.
     */
    private boolean isRefresh = false;
    private boolean isUpRefresh = false;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        setTitle("Fun学足迹");
        httpHelper = HttpHelper.getInstance();
        taskBt = (ImageView) findViewById(R.id.foot_print_task_bt);
        testBt = (ImageView) findViewById(R.id.foot_print_test_bt);
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.foot_print_list_content);
        taskBt.setOnClickListener(listener);
        testBt.setOnClickListener(listener);
        // BOTH enables header and footer pulls, which onRefresh tells apart with isShownHeader and
        // isShownFooter.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(this);
    }

    private void initData(){
        isRefresh = false;
        isUpRefresh = false;
        getFootData();
    }

    private void getFootData(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fun_user_id", SpUtils.getUserId(this));
        map.put("eh_type", type);
        map.put("page", page);
        map.put("pageSize", 10);
        // The kind is captured when the request is sent, so the callback can compare it with the
        // current type and drop a reply for a kind the user has left.
        final int eh_type = type;
        httpHelper.post(this, URLUtil.FOOTPRINT_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                if (eh_type != type) {  //已切换到另一类，丢弃旧的数据
                    return;
                }
                Gson gson = new Gson();
                FootListData footListData = gson.fromJson(body, FootListData.class);
                List<FootListData.FootData> footlist = footListData.getData();
                // Example: after two pull-ups page is 3 and its rows are appended to the first 20;
                // a pull-down sets page back to 1 and its rows become the whole list.
                if (isRefresh) {
                    list = new ArrayList<FootListData.FootData>();
                    list.addAll(footlist);
                } else {
                    list.addAll(footlist);
                }
                dismissRefresh();
                refrshAdapter();
            }
        }) ;
    }

    private void refrshAdapter() {
        // An empty list hides the list view, which is what a kind switch shows until the first
        // response for the new kind arrives.
        if(list.size() > 0){
            pullToRefreshView.setVisibility(View.VISIBLE);
        }else{
            pullToRefreshView.setVisibility(View.GONE);
        }
        // The adapter is built on the first response and afterwards only handed the current list,
        // since a refresh swaps list for a new object.
        if(adapter ==  null){
            adapter = new FootPrintAdapter(FootPrintActivity.this, list);
            pullToRefreshView.setAdapter(adapter);
        }else{
            adapter.upDataList(list);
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

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.isShownHeader()) {
            pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
            pullToRefreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
            isRefresh = true;
            isUpRefresh = false;
            if (isRefresh) {
                page = 1;
                getFootData();
            }
        }
        if (refreshView.isShownFooter()) {
            pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            pullToRefreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
            isUpRefresh = true;
            isRefresh = false;
            if (isUpRefresh) {
                // Each pull-up advances the page before the request, so page counts the pages
                // requested so far.
                page++;
                getFootData();
            }
        }
    }

    /**
     * Only one of the two flags is cleared per response, the refresh flag first; the widget's
     * loading indicator is stopped either way.
     */
    private void dismissRefresh() {
        if (isRefresh) {
            isRefresh = false;
        } else if (isUpRefresh) {
            isUpRefresh = false;
        }
        pullToRefreshView.onRefreshComplete();
    }

    /**
     * Declared as a field initializer, so it already exists when onCreate calls initView and
     * registers it on both buttons.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.foot_print_task_bt:
                    type = 1;
                    page = 1;
                    taskBt.setBackgroundResource(R.mipmap.task_orange_bg);
                    testBt.setBackgroundResource(R.mipmap.test_bg);
                    // The list is cleared in place and isRefresh stays false, so the first page of
                    // the new kind is appended to an empty list.
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    refrshAdapter();
                    getFootData();
                    break;
                case R.id.foot_print_test_bt:
                    type = 2;
                    page = 1;
                    taskBt.setBackgroundResource(R.mipmap.task_bg);
                    testBt.setBackgroundResource(R.mipmap.test_orange_bg);
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    refrshAdapter();
                    getFootData();
                    break;
            }
        }
    };
}
