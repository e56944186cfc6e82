/*
 * Supplies the selectable letters for a spelling exercise, one string per cell, rendered in the
 * single text view of the word item layout. The list is held by reference, with no method to
 * replace it.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;

import java.util.List;

/**
 * 单词拼写：可选字母
 */
public class WordSpelAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public WordSpelAdapter(Context context, List<String> list) {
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

    class ViewHolder {
        private TextView nameTxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_word_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_word_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shown as is; duplicate letters each get their own cell, told apart only by position,
        // which getItemId returns.
        holder.nameTxt.setText(list.get(position));
        return convertView;
    }
}
