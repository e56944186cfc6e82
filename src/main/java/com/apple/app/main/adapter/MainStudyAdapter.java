/*
 * Pager adapter that builds one header page per WorkData showing its name as clickable text. A tap
 * routes by the text shown: "最新作业" (latest homework) opens MainNewPlateActivity or
 * TaskListActivity depending on the stored class type, "补作业" (make-up homework) opens
 * MainFillActivity, and any other non-empty name opens MainExamListActivity. Each page's view
 * doubles as its pager key, and no paging state is saved or restored.
 */
package com.apple.app.main.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.main.bean.WorkData;
import com.apple.app.task.MainExamListActivity;
import com.apple.app.task.MainFillActivity;
import com.apple.app.task.MainNewPlateActivity;
import com.apple.app.task.TaskListActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.SpUtils;
import com.apple.app.util.WindowsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainStudyAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WorkData> list;

    public MainStudyAdapter(Context context, List<WorkData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's own view as its key, so a plain comparison of view
        // and key is enough.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning null here and doing nothing in restoreState means nothing about the pages survives
     * a state restore; they are rebuilt from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the view is added only once, at the end of this method.
        View userLayout = inflater.inflate(R.layout.item_study_fragment_head_layout, container, false);
        //名字
        final TextView tvName = (TextView) userLayout.findViewById(R.id.item_study_fragment_head_name);

        //设置名字
        final WorkData mData = list.get(position);

        final String name = mData.getName();

        // An empty or null name hides the text and clears it, so a tap on that page reads empty
        // text and goes nowhere.
        if (TextUtils.isEmpty(name)) {
            tvName.setVisibility(View.GONE);
            tvName.setText("");
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Routing reads the displayed text, not a field of the data, so a name changed
                // after binding changes where the tap leads.
                final String newName = tvName.getText().toString();
                // 点击最新作业
                if (!TextUtils.isEmpty(newName) && "最新作业".equals(newName)) {
                    String class_Type = SpUtils.getClass_Type(context);
                    // Class type "1" opens MainNewPlateActivity with the work id and title; any
                    // other type, including null, opens TaskListActivity with the same two values
                    // plus TITLE set to "5".
                    if("1".equals(class_Type)){
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(Constant.ID, mData.getId());
                        map.put(Constant.CODE, mData.getTitle());
                        WindowsUtil.jumpForMap(context, MainNewPlateActivity.class, map, false);
                    }else{
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(Constant.ID, mData.getId());
                        map.put(Constant.CODE, mData.getTitle());
                        map.put(Constant.TITLE, "5");
                        WindowsUtil.jumpForMap(context, TaskListActivity.class, map, false);
                    }
                } else if (!TextUtils.isEmpty(newName) && "补作业".equals(newName)) {// 点击补作业
                    WindowsUtil.directJump(context, MainFillActivity.class, false);
                } else if (!TextUtils.isEmpty(newName)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(Constant.ID, mData.getId());
                    map.put(Constant.CODE, mData.getTitle());
                    WindowsUtil.jumpForMap(context, MainExamListActivity.class, map, false);
                }
            }
        });
        // The same view is returned and later removed by destroyItem, which casts the key back to
        // a View.
        container.addView(userLayout, 0);
        return userLayout;
    }
}
