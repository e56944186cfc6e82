/*
 * Lists units, each row showing the unit name with the names of its sections joined beneath it in
 * the count slot of the shared task-list layout. The status icon and text are hidden on every
 * bind. upDataList replaces the list reference and triggers a redraw; rows are recycled through a
 * ViewHolder kept in the view tag.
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
import com.apple.app.task.bean.SortMapData;

import java.util.List;

/**
 * 单元列表（单元名 + 其下的板块）
 */
public class UnitAdapter extends BaseAdapter {

    private Context context;
    private List<SortMapData> list;

    public UnitAdapter(Context context, List<SortMapData> list) {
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

    public void upDataList(List<SortMapData> list) {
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

        SortMapData data = list.get(position);
        // Built fresh for each bind, so no text leaks from a recycled row. A separator goes before
        // every name but the first: sections Letters, Words, Story give "Letters、Words、Story"; one
        // section gives just its name, and a null or empty list gives an empty line.
        StringBuilder plates = new StringBuilder();
        if (data.getPlateDatas() != null) {
            for (SortData plate : data.getPlateDatas()) {
                if (plates.length() > 0) {
                    plates.append("、");
                }
                plates.append(plate.getName());
            }
        }
        holder.nameTxt.setText(data.getName());
        holder.numTxt.setVisibility(View.VISIBLE);
        holder.numTxt.setText(plates.toString());
        holder.headV.setVisibility(View.GONE);
        holder.stateTxt.setVisibility(View.GONE);
        return view;
    }
}
