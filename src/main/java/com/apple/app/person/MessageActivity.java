/*
 * Shows the user's push records in a list. initData starts the request and sets the item click
 * handler. The response is parsed with Gson into MessageData, its record list replaces the list
 * field, and refreshAdapter then creates the adapter on the first load and updates it afterwards.
 * Clicks read the title from that same list, so positions match what the adapter shows.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.foot.FootPrintActivity;
import com.apple.app.person.adapter.MessageAdapter;
import com.apple.app.person.bean.MessageData;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.SpUtils;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息
public class MessageActivity extends BaseActivity {
    private ListView listView;
    private HttpHelper httpHelper;
    private MessageAdapter adapter;
    /**
     * Starts empty and is replaced, not merged, by each response; the click handler and the
     * adapter both read it.
     */
    private List<MessageData.PushData> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initData();
    }

    private void initView() {
        httpHelper = HttpHelper.getInstance();
        setTitle("消 息");
        leftBack(null);
        listView = (ListView)findViewById(R.id.message_content_listview);
    }

    private void initData() {
        getMessageData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Items with the title checked below get no action; any other item opens
                // FootPrintActivity.
                String name = list.get(position).getTitle();
                if ("奖励消息".equals(name)) {

                } else {
                    WindowsUtil.directJump(MessageActivity.this, FootPrintActivity.class, false);
                }
            }
        });
    }

    private void getMessageData() {
        Map<String,Object> map = new HashMap<>();
        map.put("fun_user_id",SpUtils.getUserId(this));
        httpHelper.post(this, URLUtil.PUSH_RECORDS_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                MessageData data = gson.fromJson(body, MessageData.class);
                list = data.getRecords_list();
                refreshAdapter();
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first response; later responses pass the new list to
     * upDataList instead of rebuilding it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.upDataList(list);
        }
    }

    /**
     * The back key leaves through WindowsUtil.back and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
