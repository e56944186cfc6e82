/*
 * Feeds a list view with one row per scored entry, each showing the entry's title and its score
 * with the 分 suffix. Rows are inflated from the shared task-detail layout. A ViewHolder is kept in
 * each row's tag, so recycled rows skip the findViewById lookups. upDataList swaps in a new list
 * and asks the attached view to redraw.
 */
package com.apple.app.foot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.foot.bean.ScoreDatas;

import java.util.List;

/**
 * 作业/测验得分详情：题目 + 得分
 */
public class ScoreDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read directly by getCount and getView, so it must be non-null before
     * the adapter is attached.
     */
    private List<ScoreDatas.ScoreData.ScoreListData> list;

    public ScoreDetailAdapter(Context context, List<ScoreDatas.ScoreData.ScoreListData> list, int type) {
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

    public void upDataList(List<ScoreDatas.ScoreData.ScoreListData> data) {
        // Replaces the reference rather than merging, so the caller's list becomes the adapter's
        // data. notifyDataSetChanged makes the view call getCount and getView again.
        list = data;
        notifyDataSetChanged();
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
        ScoreDatas.ScoreData.ScoreListData data = list.get(position);
        holder.nameTxt.setText(data.getTopic_title());
        // Visibility is set on every bind because a recycled row may come from any earlier
        // position. The voice view is hidden for the same reason.
        holder.numTxt.setVisibility(View.VISIBLE);
        // The score is joined straight to the suffix, e.g. a score of 85 shows as 85分.
        holder.numTxt.setText(data.getTopic_score() + "分");
        holder.voice.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTxt;
        private TextView numTxt;
        private View voice;
    }
}
