/*
 * Lists sections as numbered rows in the shared task-list layout, showing only each SortData's
 * name. upDataList replaces the list reference and triggers a redraw. getView reuses recycled rows
 * through the ViewHolder kept in the view tag and hides the count, status icon and status text on
 * every bind.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.SortData;

import java.util.List;

/**
 * 板块列表
 */
public class PlateAdapter extends BaseAdapter {

    private Context context;
    private List<SortData> list;

    public PlateAdapter(Context context, List<SortData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void upDataList(List<SortData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView nameTxt;
        private TextView numTxt;
        private TextView stateTxt;
        private View headV;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task_list_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) view.findViewById(R.id.item_task_list_name);
            holder.numTxt = (TextView) view.findViewById(R.id.item_task_list_num);
            holder.headV = view.findViewById(R.id.item_task_list_state_head);
            holder.stateTxt = (TextView) view.findViewById(R.id.item_task_list_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Numbering is one-based from the position: position 0 with name "Words" gives "1、Words".
        // A null name shows as "null" through string concatenation.
        holder.nameTxt.setText((position + 1) + "、" + list.get(position).getName());
        holder.numTxt.setVisibility(View.GONE);
        holder.headV.setVisibility(View.GONE);
        holder.stateTxt.setVisibility(View.GONE);
        return view;
    }
}
