/*
 * Shows a list of strings as rounded buttons. A parallel numList marks which items appear pressed,
 * and upDataList swaps both lists and redraws.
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

public class ChineseEnglishAdapter extends BaseAdapter{

    private Context context;
    private List<String> list;
    /**
     * Per-position flags, where 1 gives the pressed background. Null or empty gives every item the
     * normal background; otherwise the list must be at least as long as list.
     */
    private List<Integer> numList;

    public ChineseEnglishAdapter(Context context, List<String> list, List<Integer> numList){
        this.context = context;
        this.list = list;
        this.numList = numList;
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

    public void upDataList(List<String> list, List<Integer> numList){
        this.list = list;
        this.numList = numList;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView nameTxt;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only for new rows and caches the TextView in the view tag for recycled ones.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_chinese_english_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) view.findViewById(R.id.item_chinese_english_name);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Background is set on every bind, so a recycled row never keeps the pressed look from
        // another position.
        if(numList != null && numList.size()>0){
            if(numList.get(position) == 1){
                holder.nameTxt.setBackgroundResource(R.mipmap.round_bt_press_bg);
            }else{
                holder.nameTxt.setBackgroundResource(R.mipmap.round_bt_bg);
            }
        }else {
            holder.nameTxt.setBackgroundResource(R.mipmap.round_bt_bg);
        }

        String name = list.get(position);
        holder.nameTxt.setText(name);
        // Long labels shrink: a 10-character string gets 11 sp and a 9-character one gets 14 sp.
        if(name.length()>9){
            holder.nameTxt.setTextSize(11);
        }else{
            holder.nameTxt.setTextSize(14);
        }
        return view;
    }
}
