/*
 * Backs a list view with one row per textbook unit, showing each unit's title. getView inflates
 * the shared task-detail row only when no recycled view is passed in, caches its three child views
 * in a ViewHolder stored as the view tag, and on every call rebinds the title and hides the count
 * and voice views.
 */
package com.apple.app.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.room.bean.BookData;

import java.util.List;

/**
 * 课本的单元列表
 */
public class ClassBookAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, and the adapter offers no method to swap it, so updates must go into this
     * same list.
     */
    private List<BookData.BookContentData> list;

    public ClassBookAdapter(Context context, List<BookData.BookContentData> list) {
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
        // The position doubles as the row id, so an id follows the slot, not the unit, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_detail_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_task_detail_name);
            holder.numTxt = (TextView) convertView.findViewById(R.id.item_task_detail_num);
            holder.voice = convertView.findViewById(R.id.item_task_detail_voice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookData.BookContentData data = list.get(position);
        holder.nameTxt.setText(data.getUnit_title());
        holder.numTxt.setVisibility(View.GONE);
        holder.voice.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTxt;
        private TextView numTxt;
        private View voice;
    }
}
