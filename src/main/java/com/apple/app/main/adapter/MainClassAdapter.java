/*
 * List adapter for the class ranking: each row shows a RewardData's avatar, name and id plus a
 * count whose label depends on rank_type, and the first three rows get cup icons. Rows are
 * recycled through a ViewHolder kept in the view's tag. upDataList swaps in a new list and mode
 * and redraws.
 */
package com.apple.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.main.bean.RewardData;
import com.apple.app.util.ImageUtil;

import java.util.List;

/**
 * 主页班圈adapter
 */
public class MainClassAdapter extends BaseAdapter {

    private Context context;
    private List<RewardData> list;
    /**
     * A value of 1 labels the count as growth value; any other value labels it as study coins.
     */
    private int rank_type;//班圈排行标识

    public MainClassAdapter(Context context, List<RewardData> list, int rank_type) {
        this.context = context;
        this.list = list;
        this.rank_type = rank_type;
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
     * Keeps the passed list itself, not a copy, and a new rank_type changes the label of every row
     * on the redraw.
     */
    public void upDataList(List<RewardData> list,int rank_type){
        this.list=list;
        this.rank_type=rank_type;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_fragment_layout,null);
            holder = new ViewHolder();
            holder.levelV = convertView.findViewById(R.id.item_class_fragment_image_leve);
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_class_fragment_image);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_class_fragment_name);
            holder.numTxt = (TextView) convertView.findViewById(R.id.item_class_fragment_num);
            holder.rewardTxt = (TextView) convertView.findViewById(R.id.item_class_fragment_coin_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RewardData rewardData = list.get(position);

        ImageUtil.displayHead(context, rewardData.getImage(), holder.headImage, R.mipmap.user_head_image);
        holder.nameTxt.setText(rewardData.getName());
        holder.numTxt.setText(rewardData.getId());
        // The count is the same coin_num field in both modes; only the prefix text changes.
        if (rank_type == 1) {
            holder.rewardTxt.setText("成长值" + rewardData.getCoin_num());
        } else {
            holder.rewardTxt.setText("学币数量" + rewardData.getCoin_num());
        }

        // Cups follow list position, so the list must arrive sorted by rank: positions 0, 1 and 2
        // get cups one to three, and position 3 or later hides the cup.
        if (position == 0) {
            holder.levelV.setVisibility(View.VISIBLE);
            holder.levelV.setBackgroundResource(R.mipmap.cup_one);
        } else if (position == 1) {
            holder.levelV.setVisibility(View.VISIBLE);
            holder.levelV.setBackgroundResource(R.mipmap.cup_two);
        } else if (position == 2) {
            holder.levelV.setVisibility(View.VISIBLE);
            holder.levelV.setBackgroundResource(R.mipmap.cup_three);
        } else {
            // The hide is needed because a recycled row may still show a cup from a top-three
            // position.
            holder.levelV.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private View levelV;
        private ImageView headImage;
        private TextView nameTxt, numTxt, rewardTxt;
    }

}
