/*
 * Lists the plates of a unit, one row per plate with the plate name and the number of words it
 * holds followed by 个单词. Rows share the task-detail layout with the voice view hidden. A
 * ViewHolder kept in each row's tag lets recycled rows skip the lookups. The list is fixed at
 * construction.
 */
package com.apple.app.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.room.bean.PlateDatas;

import java.util.List;

/**
 * 单元的板块列表
 */
public class BookPlateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by getCount and getView, so it must be non-null once attached.
     */
    private List<PlateDatas.PlateData> list;

    public BookPlateAdapter(Context context, List<PlateDatas.PlateData> list) {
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
        PlateDatas.PlateData data = list.get(position);
        holder.nameTxt.setText(data.getPlate_name());
        // A null word list counts as 0, e.g. 12 words show as 12个单词 and a null list as 0个单词.
        int num = data.getWord_list() == null ? 0 : data.getWord_list().size();
        // Visibility is set on every bind because a recycled row may come from any earlier
        // position.
        holder.numTxt.setVisibility(View.VISIBLE);
        holder.numTxt.setText(num + "个单词");
        holder.voice.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTxt;
        private TextView numTxt;
        private View voice;
    }
}
