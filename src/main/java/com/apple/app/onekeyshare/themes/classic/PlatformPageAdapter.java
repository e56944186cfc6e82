/*
 * Backs the share grid. Each cell is a ResolveInfo drawn as its app icon and label, both loaded
 * through the package manager of the page's context. The column count is fixed at construction,
 * and PlatformPage reads it to configure the GridView. Each cell view also gets its own click
 * listener that calls back into the page with that cell's ResolveInfo.
 */
package com.apple.app.onekeyshare.themes.classic;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apple.app.R;

import java.util.ArrayList;

/**
 * 分享九宫格：每格是一个 ResolveInfo（图标 + 名称）
 */
public class PlatformPageAdapter extends BaseAdapter {

	private PlatformPage page;
	/**
	 * Every element must be a ResolveInfo, because getView casts each one.
	 */
	private ArrayList<Object> cells;
	private int numColumns;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int numColumns) {
		this.page = page;
		this.cells = cells;
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return numColumns;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int i) {
		return cells.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder {
		private ImageView iconImg;
		private TextView nameTxt;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(page.getContext()).inflate(R.layout.item_share_platform, null);
			holder = new ViewHolder();
			holder.iconImg = (ImageView) view.findViewById(R.id.item_share_platform_icon);
			holder.nameTxt = (TextView) view.findViewById(R.id.item_share_platform_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ResolveInfo info = (ResolveInfo) cells.get(position);
		// Icon and label are loaded on every bind, including recycled views, so a cell always
		// shows its own position's app.
		PackageManager pm = page.getContext().getPackageManager();
		holder.iconImg.setImageDrawable(info.loadIcon(pm));
		holder.nameTxt.setText(info.loadLabel(pm));
		// The listener is replaced on each bind and captures this position's info, so a recycled
		// view never keeps the previous cell's target.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page.onPlatformClick(info);
			}
		});
		return view;
	}
}
