/*
 * Lists checked answers. Each row shows an AligData's text followed by its word, and a green √ or
 * a red × depending on whether the word matches the expected value from getRight.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.AligData;

import java.util.List;

public class ChineseEnglishResultAdapter extends BaseAdapter{

    private Context context;
    private List<AligData> list;

    public ChineseEnglishResultAdapter(Context context, List<AligData> list){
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only for new rows; recycled rows reuse the two TextViews cached in the tag.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_word_spelling_result_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) view.findViewById(R.id.item_word_spelling_result_name);
            holder.stateTxt = (TextView) view.findViewById(R.id.item_word_spelling_result_state);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        AligData data = list.get(position);
        String right = data.getRight();
        String word = data.getWord();
        // Text and word are joined with no separator.
        holder.nameTxt.setText(data.getText() + word);
        // Exact, case-sensitive comparison: "apple" against "Apple" is marked ×. Both color and
        // symbol are set on every bind, so recycled rows show the right state.
        if(right.equals(word)){
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.green_color_29FC2E));
            holder.stateTxt.setText("√");
        }else{
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.red_color_FA2D3D));
            holder.stateTxt.setText("×");
        }
        return view;
    }

    class ViewHolder{
        private TextView nameTxt;
        private TextView stateTxt;
    }
}
