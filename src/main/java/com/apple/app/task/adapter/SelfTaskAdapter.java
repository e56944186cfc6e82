/*
 * Shows a user's task list, one row per SelfTaskData with a numbered type label and a done or
 * undone marker. Whether a finished row stays enabled depends on SpUtils.isClass, which is read on
 * each bind. getTypeName maps numeric type codes to fixed labels, and upDataList swaps the list
 * and redraws.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.SelfTaskData;
import com.apple.app.util.SpUtils;

import java.util.List;

public class SelfTaskAdapter extends BaseAdapter{

    private Context context;
    private List<SelfTaskData> list;

    public SelfTaskAdapter(Context context, List<SelfTaskData> list){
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

    /**
     * Replaces the backing list reference with the caller's list and redraws.
     */
    public void upDataList(List<SelfTaskData> list){
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private LinearLayout mainLayout;
        private TextView nameTxt;
        private TextView numTxt;
        private TextView stateTxt;
        private View headV;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only for new rows; recycled rows reuse the holder stored in the tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_task_list_layout, null);
            holder = new ViewHolder();
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.item_task_list_layout);
            holder.nameTxt = (TextView) view.findViewById(R.id.item_task_list_name);
            holder.numTxt = (TextView) view.findViewById(R.id.item_task_list_num);
            holder.headV = (View) view.findViewById(R.id.item_task_list_state_head);
            holder.stateTxt = (TextView) view.findViewById(R.id.item_task_list_state);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        SelfTaskData data = list.get(position);
        int type = data.getType();
        String state;
        int isDone = data.getIs_done();
        // Read on every bind rather than once, so a mode change shows on the next redraw.
        boolean isClass = SpUtils.isClass(context);
        // is_done 0 means unfinished, shown in gray; any other value counts as finished.
        if(isDone==0){
            holder.headV.setBackgroundResource(R.mipmap.un_done);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.gray_color_c7));
            state = "未完成";
            // Enabled is set explicitly, because a recycled view may still be disabled from a
            // finished row.
            holder.mainLayout.setEnabled(true);
        }else{
            holder.headV.setBackgroundResource(R.mipmap.done);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.orange_color_edc24f));
            state = "已完成";
            // Finished rows are disabled only in class mode; otherwise they stay enabled like
            // unfinished ones.
            if(isClass){
                holder.mainLayout.setEnabled(false);
            }else{
                holder.mainLayout.setEnabled(true);
            }
        }

        String name = getTypeName(type);
        // Numbering is 1-based by position: the third row with type 4 reads "3、阅读理解".
        holder.nameTxt.setText((position+1) + "、" + name);
        // The count view from the shared row layout is always hidden here.
        holder.numTxt.setVisibility(View.GONE);
        holder.stateTxt.setText(state);

        return view;
    }

    /**
     * Maps type codes 1 to 16 to labels, and codes 8 and 13 share the same label. Any other code
     * returns an empty string, leaving only the number and "、" in the row.
     */
    private String getTypeName(int type){
        String typeName = "";
        switch (type){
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
            case 12:
                typeName = "单词跟读";
                break;
            case 13:
                typeName = "单词拼写";
                break;
            case 14:
                typeName = "英汉对照";
                break;
            case 15:
                typeName = "全文跟读";
                break;
            case 16:
                typeName = "全文朗读";
                break;
        }
        return typeName;
    }
}
