/*
 * Adapts a list of ProblemData into rows that are either section headers or question entries.
 * getView recycles rows through a ViewHolder stored as the view tag, chooses header or question
 * display by getIsTitle, and shows the answer text only while isClick is true. upData swaps the
 * whole list and refreshes.
 */
package com.apple.app.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.person.bean.ProblemData;

import java.util.List;

/**
 * 常见问题
 */

public class CommonProblemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list is what getCount and getView read.
     */
    private List<ProblemData> list;

    public CommonProblemAdapter(Context context, List<ProblemData> list) {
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
        // Positions double as ids, so ids shift whenever upData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched for its views; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_problem_layout, null);
            holder = new ViewHolder();
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.item_common_problem_title_layout);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.item_common_problem_title);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_common_problem_name);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.item_common_problem_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProblemData data = list.get(position);
        int is_title = data.getIsTitle();
        String name = data.getName();
        // isTitle 1 shows the header text and hides the question name; any other value shows the
        // name and loads the content text, hidden for now.
        if (is_title == 1) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.nameTxt.setVisibility(View.GONE);
            holder.contentTxt.setVisibility(View.GONE);
            holder.titleTxt.setText(name);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.contentTxt.setVisibility(View.GONE);
            holder.nameTxt.setText(name);
            holder.contentTxt.setText(data.getContent());
        }
        // This check runs after both branches and decides the content's final visibility, so
        // toggling isClick and calling upData expands or collapses an entry.
        if (data.isClick()) {
            holder.contentTxt.setVisibility(View.VISIBLE);
        } else {
            holder.contentTxt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and redraws; passing the same list after changing its items also
     * redraws it.
     */
    public void upData(List<ProblemData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private RelativeLayout titleLayout;
        private TextView titleTxt;
        private TextView nameTxt;
        private TextView contentTxt;
    }
}
