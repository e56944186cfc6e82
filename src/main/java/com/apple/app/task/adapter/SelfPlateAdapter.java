/*
 * Lists sections with a one-based number, a question count and a done or not-done state, using the
 * shared task-list row. A section counts as done when its own isDone flag is the string "1", or
 * otherwise when it has at least one task and none of them has is_done equal to 0. Each bind sets
 * the status icon, status color and text in both branches and makes the count visible, so recycled
 * rows carry nothing over.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.SelfPlateSortData;
import com.apple.app.task.bean.SelfTaskData;

import java.util.List;

/**
 * 板块列表（板块名 + 题数 + 完成状态）
 */
public class SelfPlateAdapter extends BaseAdapter {

    private Context context;
    private List<SelfPlateSortData> list;

    public SelfPlateAdapter(Context context, List<SelfPlateSortData> list) {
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

    public void upDataList(List<SelfPlateSortData> list) {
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

        SelfPlateSortData data = list.get(position);
        List<SelfTaskData> taskDatas = data.getTaskDatas();
        // A null task list counts as zero questions and shows "共0题".
        int total = taskDatas == null ? 0 : taskDatas.size();
        // 板块标记为完成，或者板块下的题目都已完成
        boolean done = "1".equals(data.getIsDone());
        // With no tasks the loop is skipped and done stays false, so an empty section shows as
        // done only through its own flag. Example: tasks with is_done 1, 2 and 0 stop at the third
        // and show not done; tasks with 1 and 2 show done, since only 0 counts as unfinished.
        if (!done && total > 0) {
            done = true;
            for (SelfTaskData task : taskDatas) {
                if (task.getIs_done() == 0) {
                    done = false;
                    break;
                }
            }
        }
        if (done) {
            holder.headV.setBackgroundResource(R.mipmap.done);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.orange_color_edc24f));
            holder.stateTxt.setText("已完成");
        } else {
            holder.headV.setBackgroundResource(R.mipmap.un_done);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.gray_color_c7));
            holder.stateTxt.setText("未完成");
        }
        holder.nameTxt.setText((position + 1) + "、" + data.getName());
        holder.numTxt.setVisibility(View.VISIBLE);
        holder.numTxt.setText("共" + total + "题");
        return view;
    }
}
