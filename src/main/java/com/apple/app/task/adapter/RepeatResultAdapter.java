/*
 * Shows each read-aloud or follow-along recording as a row with its title and a score in points,
 * colored by a pass mark of 60. Rows reuse the word-spelling result layout through a ViewHolder
 * kept in the view tag.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.RecordData;
import com.apple.app.util.Utils;

import java.util.List;

/**
 * 跟读/朗读结果：句子 + 得分
 */
public class RepeatResultAdapter extends BaseAdapter {

    private Context context;
    private List<RecordData> list;

    public RepeatResultAdapter(Context context, List<RecordData> list) {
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
        private TextView stateTxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_word_spelling_result_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_word_spelling_result_name);
            holder.stateTxt = (TextView) convertView.findViewById(R.id.item_word_spelling_result_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordData data = list.get(position);
        // 与上传的分数一致：四舍五入，最高 100
        int score = (int) Math.min(100, Utils.changeDouble(data.getScore()));
        holder.nameTxt.setText(data.getTitle());
        // The boundary is inclusive: 60 shows green, 59 red. Both branches set a color, so a
        // recycled row never keeps the previous one.
        if (score >= 60) {
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.green_color_29FC2E));
        } else {
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.red_color_FA2D3D));
        }
        holder.stateTxt.setText(score + "分");
        return convertView;
    }
}
