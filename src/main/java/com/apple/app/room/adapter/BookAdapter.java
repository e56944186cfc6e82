/*
 * Lists textbooks as a cover image plus the book name. Cover loading is handed to
 * ImageUtil.displayImage with the adapter's context. A ViewHolder stored in each row's tag lets
 * recycled rows skip the findViewById lookups. The list is set only in the constructor, as there
 * is no update method.
 */
package com.apple.app.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.room.bean.BooksData;
import com.apple.app.util.ImageUtil;

import java.util.List;

/**
 * 课本列表：封面 + 书名
 */
public class BookAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by getCount and getView, so it must be non-null once attached.
     */
    private List<BooksData.BookListData> list;

    public BookAdapter(Context context, List<BooksData.BookListData> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_layout, null);
            holder = new ViewHolder();
            holder.bookImage = (ImageView) convertView.findViewById(R.id.item_book_image);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_book_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BooksData.BookListData data = list.get(position);
        // Called on every bind, including recycled rows, so the ImageView is pointed at this row's
        // cover each time.
        ImageUtil.displayImage(context, data.getBook_cover(), holder.bookImage);
        holder.nameTxt.setText(data.getBook_name());
        return convertView;
    }

    class ViewHolder {
        private ImageView bookImage;
        private TextView nameTxt;
    }
}
