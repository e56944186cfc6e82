/*
 * Supplies a list view with one row per WordSpellData entry, showing the entry's word and a green
 * tick or red cross for whether it matches the expected spelling. Each row is inflated once and
 * later reused through a ViewHolder kept in the view's tag, so getView only rebinds text and
 * colour. The adapter keeps the caller's list rather than a copy, so whatever the caller changes
 * in that list is what getCount and getView return.
 */
package com.apple.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.task.bean.WordSpellData;

import java.util.List;

public class WordSpelResultAdapter extends BaseAdapter {

    private Context context;

    private List<WordSpellData> list;

    private String[] key;

    public WordSpelResultAdapter(Context context, List<WordSpellData> list) {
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
        // Inflating and looking up the two TextViews happens only when no recycled row is offered;
        // a recycled row already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_word_spelling_result_layout, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView
                    .findViewById(R.id.item_word_spelling_result_name);
            holder.stateTxt = (TextView) convertView
                    .findViewById(R.id.item_word_spelling_result_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WordSpellData wordSpellData = list.get(position);

        String word = wordSpellData.getWord();
        String right = wordSpellData.getRight();

        holder.nameTxt.setText(word);
        // A row counts as correct only when getRight() equals getWord() exactly, and the
        // comparison is case-sensitive: "Apple" against "apple" shows the red cross. Both branches
        // set the colour as well as the text, because a recycled row still shows the previous
        // row's mark.
        if (right.equals(word)) {
            holder.stateTxt.setTextColor(context.getResources().getColor(
                    R.color.green_color_29FC2E));
            holder.stateTxt.setText("√");
        } else {
            holder.stateTxt.setTextColor(context.getResources().getColor(
                    R.color.red_color_FA2D3D));
            holder.stateTxt.setText("×");
        }
        return convertView;
    }

    /**
     * Caches a row's two TextViews so that findViewById runs once per inflated row instead of once
     * per bind.
     */
    class ViewHolder {
        private TextView nameTxt;
        private TextView stateTxt;
    }
}
