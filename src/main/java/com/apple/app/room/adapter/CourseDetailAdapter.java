/*
 * Lists a course's words from generic maps, looking up fields through the caller's key array by
 * index: key[0] is the word text, key[2] the translation, key[3] a show-translation flag and
 * key[4] a now-playing flag. upDataList swaps the whole backing list and asks the view to redraw.
 * Each bind sets both the translation visibility and the row background in either branch, so a
 * recycled row never keeps the state of the word it showed before.
 */
package com.apple.app.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;

import java.util.List;
import java.util.Map;

/**
 * 课程详情：单词列表
 * key = {"word","audio","translation","isChinese","isPlay"}
 */
public class CourseDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Needs at least five entries, since getView reads indices up to 4.
     */
    private String[] key;

    public CourseDetailAdapter(Context context, List<Map<String, Object>> list, String[] key) {
        this.context = context;
        this.list = list;
        this.key = key;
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

    public void upDataList(List<Map<String, Object>> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_detail_layout, null);
            holder = new ViewHolder();
            holder.wordTxt = (TextView) convertView.findViewById(R.id.item_course_detail_word);
            holder.translationTxt = (TextView) convertView.findViewById(R.id.item_course_detail_translation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // Values go through String.valueOf, so a missing word shows as "null", and a flag counts
        // as set only when its text is exactly "1": an Integer 1 or the string "1" match, while
        // true, 0, null or a missing key do not.
        holder.wordTxt.setText(String.valueOf(map.get(key[0])));
        // 显示中文
        if ("1".equals(String.valueOf(map.get(key[3])))) {
            holder.translationTxt.setVisibility(View.VISIBLE);
            holder.translationTxt.setText(String.valueOf(map.get(key[2])));
        } else {
            holder.translationTxt.setVisibility(View.GONE);
        }
        // 正在播放的单词高亮
        if ("1".equals(String.valueOf(map.get(key[4])))) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bule_color_70EBFF));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView wordTxt;
        private TextView translationTxt;
    }
}
