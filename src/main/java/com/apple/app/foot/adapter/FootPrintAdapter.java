/*
 * Feeds a ListView with one row per homework or exam record, showing its title, end time and a
 * score line that depends on status. getView reuses row views through a ViewHolder kept as the
 * view tag. On every call it resets text, colors, visibility and click listeners, because a reused
 * row still carries the previous record's state. The action button's label, set from status, is
 * read back at click time to choose between the redo screens and the score detail screen. The redo
 * target is further chosen by the stored class type and the record's eh_type.
 */
package com.apple.app.foot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.foot.ScoreDetailActivity;
import com.apple.app.foot.ScoreReviewsActivity;
import com.apple.app.foot.bean.FootListData;
import com.apple.app.task.FillPlateActivity;
import com.apple.app.task.TaskListActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.SpUtils;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference and replaced by upDataList; getCount, getItem and
     * getView all read it, so it must not be null.
     */
    private List<FootListData.FootData> list;
    private Context context;

    public FootPrintAdapter(Context context, List<FootListData.FootData> list) {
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
        // Uses the position as the id, so an id does not stay with its record when the list
        // changes.
        return position;
    }

    /**
     * Swaps in the given list without copying it, then notifyDataSetChanged makes the ListView
     * call getView again for the visible rows.
     */
    public void upDataList(List<FootListData.FootData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and looks up its five TextViews only when there is no view to reuse; a
        // reused convertView brings its ViewHolder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_foot_print_layout, null);
            holder = new ViewHolder();
            holder.typeTxt = (TextView) convertView.findViewById(R.id.item_foot_print_type);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.item_foot_print_time);
            holder.numTxt = (TextView) convertView.findViewById(R.id.item_foot_print_num);
            holder.checkTxt = (TextView) convertView.findViewById(R.id.item_foot_print_check);
            holder.comTxt = (TextView) convertView.findViewById(R.id.item_foot_print_coment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FootListData.FootData data = list.get(position);
        holder.typeTxt.setText(data.getTitle());
        long time = data.getEndtime();
        String timeStr = "";
        // An end time of 0 counts as unset, so the row shows the label followed by an empty time.
        if (time != 0) {
            timeStr = Utils.formatTime(time, "MM月dd日 HH:mm");
        }
        holder.timeTxt.setText("结束时间：" + timeStr);
        final int num = data.getScore();
        final int status = data.getStatus();
        // Status 1 shows a waiting message and hides both buttons. Status 3 shows the redo label
        // on the check button. Any other value shows the score, so 85 gives "85分", with both
        // buttons visible. Every branch sets visibility explicitly because rows are reused.
        if (status == 1) {
            holder.numTxt.setText("等待老师评分");
            holder.numTxt.setTextColor(context.getResources().getColor(R.color.bule_color_70EBFF));
            holder.checkTxt.setVisibility(View.GONE);
            holder.comTxt.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.numTxt.setText("尚未完成");
            holder.numTxt.setTextColor(context.getResources().getColor(R.color.bule_color_70EBFF));
            holder.checkTxt.setText("补做");
            holder.checkTxt.setVisibility(View.VISIBLE);
            holder.comTxt.setVisibility(View.GONE);
        } else {
            holder.numTxt.setText(num + "分");
            holder.numTxt.setTextColor(context.getResources().getColor(R.color.red_color_FA2D3D));
            holder.checkTxt.setVisibility(View.VISIBLE);
            holder.checkTxt.setText("查看");
            holder.comTxt.setVisibility(View.VISIBLE);
        }
        final String comment = data.getTeacher_comments();
        holder.checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put(Constant.TITLE, comment);
                WindowsUtil.jumpForMap(context, ScoreReviewsActivity.class, map, false);
            }
        });
        final String eh_id = data.getEh_id();
        final String eh_type = data.getEh_type();
        final String title = data.getTitle();
        final String comments = data.getTeacher_comments();
        final String homework_exam_id=data.getHomework_exam_id();
        // The comment button opens ScoreReviewsActivity, passing the teacher's comments under
        // Constant.TITLE.
        holder.comTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put(Constant.TITLE, comments);
                WindowsUtil.jumpForMap(context, ScoreReviewsActivity.class, map, false);
            }
        });
        // holder is assigned on two paths, so it is not effectively final; this final copy lets
        // the listener below read the button's label at click time.
        final ViewHolder mHolder = holder;
        // Branches on the label set above rather than on status, so the redo path runs only for
        // status 3 rows.
        holder.checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mHolder.checkTxt.getText().toString();
                if ("补做".equals(name)) {
                    String typeStr = SpUtils.getClass_Type(context);
                    // For class type "1", records with eh_type "2" open TaskListActivity with
                    // TITLE "1" and all others open FillPlateActivity with TITLE "0". Any other
                    // class type always opens TaskListActivity, with only the TITLE flag following
                    // eh_type. Both paths pass homework_exam_id and the title.
                    if ("1".equals(typeStr)) {
                        Map<String, Object> map=new HashMap<>();
                        map.put(Constant.ID,homework_exam_id);
                        if("2".equals(eh_type)){
                            map.put(Constant.TITLE,"1");
                            map.put(Constant.CODE,title);
                            WindowsUtil.jumpForMap(context, TaskListActivity.class, map, false);
                        }else{
                            map.put(Constant.TITLE,"0");
                            map.put(Constant.CODE,title);
                            WindowsUtil.jumpForMap(context, FillPlateActivity.class, map, false);
                        }
                    } else {
                        Map<String, Object> map=new HashMap<>();
                        map.put(Constant.ID,homework_exam_id);
                        if("2".equals(eh_type)){
                            map.put(Constant.TITLE,"1");
                        }else{
                            map.put(Constant.TITLE,"0");
                        }
                        map.put(Constant.CODE,title);
                        WindowsUtil.jumpForMap(context, TaskListActivity.class, map, false);
                    }
                } else {//查看
                    // Any other label opens ScoreDetailActivity with eh_id as the id and eh_type
                    // under the title key.
                    Map<String, Object> map = new HashMap<>();
                    map.put(Constant.ID, eh_id);
                    map.put(Constant.TITLE, eh_type);
                    WindowsUtil.jumpForMap(context, ScoreDetailActivity.class, map, false);
                }
            }
        });


        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row; it is stored as that row's
     * tag.
     */
    class ViewHolder {
        private TextView typeTxt;
        private TextView timeTxt;
        private TextView numTxt;
        private TextView checkTxt;
        private TextView comTxt;
    }
}
