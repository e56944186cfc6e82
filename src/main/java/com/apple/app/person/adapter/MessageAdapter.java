/*
 * Binds message entries to list rows, reusing row views through a ViewHolder kept in each row's
 * tag. Each row shows the message title as its type, a formatted date after a fixed label, and up
 * to two lines from the entry's detail list. A check link is hidden for one particular title.
 * upDataList replaces the backing list and triggers a redraw.
 */
package com.apple.app.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.person.bean.MessageData;
import com.apple.app.util.Utils;

import java.util.List;

/**
 * 消息
 */

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; upDataList swaps it, and getView reads positions straight from it.
     */
    private List<MessageData.PushData> list;

    public MessageAdapter(Context context, List<MessageData.PushData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void upDataList(List<MessageData.PushData> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_layout, null);
            holder = new ViewHolder();
            holder.typeTxt = (TextView) convertView.findViewById(R.id.item_message_type);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.item_message_time);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.item_message_title);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.item_message_content);
            holder.checkTxt = (TextView) convertView.findViewById(R.id.item_message_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageData.PushData data = list.get(position);
        long time = data.getCreatetime();
        String timeStr = "";
        // A time of 0 leaves the date blank, so the row still shows the label with nothing after
        // it.
        if (time != 0) {
            timeStr = Utils.formatTime(time, "yyyy年MM月dd日");
        }
        // Only the first two detail strings are used: two or more fill title and content, one
        // fills the title and hides the content, and none blanks the title. For example,
        // ["A","B","C"] shows A and B and drops C.
        List<String> detail_list = data.getDetail_list();
        if (detail_list.size() >= 2) {
            holder.titleTxt.setText(detail_list.get(0).toString());
            holder.contentTxt.setText(detail_list.get(1).toString());
            holder.contentTxt.setVisibility(View.VISIBLE);
        } else if (detail_list.size() == 1) {
            holder.titleTxt.setText(detail_list.get(0).toString());
            holder.contentTxt.setVisibility(View.GONE);
        } else {
            holder.titleTxt.setText("");
            holder.contentTxt.setVisibility(View.GONE);
        }
        String titleName = data.getTitle();
        // Rows whose title equals the reward literal hide the check text; every other title,
        // including null, shows it.
        if ("奖励消息".equals(titleName)) {
            holder.checkTxt.setVisibility(View.GONE);
        } else {
            holder.checkTxt.setVisibility(View.VISIBLE);
        }
        holder.typeTxt.setText(titleName);
        holder.timeTxt.setText("截止时间：" + timeStr);

        return convertView;
    }

    class ViewHolder {
        private TextView typeTxt;
        private TextView timeTxt;
        private TextView titleTxt;
        private TextView contentTxt;
        private TextView checkTxt;
    }
}
