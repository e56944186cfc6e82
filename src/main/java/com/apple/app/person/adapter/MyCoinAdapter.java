/*
 * Lists a user's coin records, one row per entry showing its date, reason and amount with a
 * leading plus sign. Rows reuse the teacher-award layout. Each row keeps its three TextViews in a
 * ViewHolder stored in its tag, so recycled rows skip the findViewById lookups. upDataList
 * replaces the whole list and asks the view to redraw.
 */
package com.apple.app.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.person.bean.MyCoinListData;
import com.apple.app.util.Utils;

import java.util.List;

/**
 * 我的学币记录
 */
public class MyCoinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by getCount and getView, so it must be non-null once the adapter
     * is attached.
     */
    private List<MyCoinListData.MyCoinData> list;

    public MyCoinAdapter(Context context, List<MyCoinListData.MyCoinData> list) {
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

    public void upDataList(List<MyCoinListData.MyCoinData> data) {
        // The new list fully replaces the old one, and notifyDataSetChanged makes the view rebind
        // every visible row.
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_award_layout, null);
            holder = new ViewHolder();
            holder.timeTxt = (TextView) convertView.findViewById(R.id.item_teacher_award_time);
            holder.numTxt = (TextView) convertView.findViewById(R.id.item_teacher_award_num);
            // The reason text goes into the layout's content field; nameTxt is only the holder's
            // name for it.
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_teacher_award_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCoinListData.MyCoinData data = list.get(position);
        long time = data.getCreate();
        // A create time of 0 shows an empty date. Any other value is formatted by Utils.formatTime
        // with the pattern yyyy-MM-dd.
        holder.timeTxt.setText(time == 0 ? "" : Utils.formatTime(time, "yyyy-MM-dd"));
        holder.nameTxt.setText(data.getReason());
        // The plus sign is always added, e.g. a coin_num of 5 shows as +5.
        holder.numTxt.setText("+" + data.getCoin_num());
        return convertView;
    }

    class ViewHolder {
        private TextView timeTxt;
        private TextView nameTxt;
        private TextView numTxt;
    }
}
