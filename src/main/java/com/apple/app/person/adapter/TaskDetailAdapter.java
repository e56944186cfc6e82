/*
 * Lists the parts of a task, one row per child item, each with a type label, an optional voice
 * marker and a score. getView maps the numeric child type to a label through getTypeName and shows
 * the voice view only for the two speaking types. It hides the score when the class type read from
 * SpUtils is "1". Row views are reused through a tagged ViewHolder, and upDataList swaps the list
 * and redraws.
 */
package com.apple.app.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.person.bean.TaskDatas;
import com.apple.app.util.SpUtils;

import java.util.List;

/**
 * 作业详情适配器
 */

public class TaskDetailAdapter extends BaseAdapter {
    private Context context;
    private List<TaskDatas.TaskData.TaskListData> list;

    public TaskDetailAdapter(Context context, List<TaskDatas.TaskData.TaskListData> list) {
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

    /**
     * Swaps in the new list by reference and asks the list view to redraw.
     */
    public void upDataList(List<TaskDatas.TaskData.TaskListData> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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
        TaskDatas.TaskData.TaskListData data = list.get(position);
        // The voice view is tied to the label rather than the number, so it appears only for types
        // 9 and 10, whose labels are compared below.
        int type = data.getChild_type();
        String name = getTypeName(type);
        if ("跟读".equals(name) || "朗读".equals(name)) {
            holder.voice.setVisibility(View.VISIBLE);
        } else {
            holder.voice.setVisibility(View.GONE);
        }
        holder.nameTxt.setText(name);
        // Read from SpUtils for every row; the score text is still set when hidden, so a sum of 85
        // becomes "85" followed by the points suffix.
        String class_type = SpUtils.getClass_Type(context);
        if ("1".equals(class_type)) {
            holder.numTxt.setVisibility(View.GONE);
        } else {
            holder.numTxt.setVisibility(View.VISIBLE);
        }
        holder.numTxt.setText(data.getScore__sum() + "分");
        return convertView;
    }

    /**
     * Maps child types 1 to 11 to fixed labels; any other value, including 0, gives an empty
     * string, which leaves the name empty and the voice view hidden.
     */
    private String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "听力";
                break;
            case 2:
                typeName = "单项选择";
                break;
            case 3:
                typeName = "完形填空";
                break;
            case 4:
                typeName = "阅读理解";
                break;
            case 5:
                typeName = "翻译";
                break;
            case 6:
                typeName = "改错";
                break;
            case 7:
                typeName = "作文";
                break;
            case 8:
                typeName = "单词拼写";
                break;
            case 9:
                typeName = "跟读";
                break;
            case 10:
                typeName = "朗读";
                break;
            case 11:
                typeName = "中英对照";
                break;
            default:
                break;
        }
        return typeName;
    }

    class ViewHolder {
        private TextView nameTxt;
        private TextView numTxt;
        private View voice;
    }
}
