// Stand-in for GalleryFinal (the photo picker library is not served by any registry):
// a list dialog of the image files in the phone's Pictures and DCIM folders; a tap picks one.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static final int THUMB_SIZE = 120;
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * Unlike GalleryFinal, which opens its own gallery screen, this stub shows a plain
     * AlertDialog. The dialog lists only .jpg, .jpeg and .png files from Pictures and DCIM,
     * searching one subfolder level deep, each folder's entries taken in sorted order. If nothing
     * is found, the failure callback fires at once. A tap returns a single PhotoInfo holding only
     * the file's path.
     */
    public static void openGallerySingle(final int requestCode, final OnHanlderResultCallback callback) {
        final List<File> images = new ArrayList<File>();
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images, 1);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images, 1);
        if (images.isEmpty()) {
            callback.onHanlderFailure(requestCode, "没有图片");
            return;
        }
        final Context context = coreConfig.getContext();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView image = new ImageView(context);
                row.addView(image, new LinearLayout.LayoutParams(THUMB_SIZE, THUMB_SIZE));
                TextView name = new TextView(context);
                name.setPadding(20, 0, 0, 0);
                name.setText(images.get(position).getName());
                row.addView(name);
                coreConfig.getImageLoader().displayImage((Activity) context, images.get(position).getAbsolutePath(),
                        image, new ColorDrawable(Color.LTGRAY), THUMB_SIZE, THUMB_SIZE);
                return row;
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("选择图片")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(images.get(which).getAbsolutePath());
                        List<PhotoInfo> list = new ArrayList<PhotoInfo>();
                        list.add(info);
                        callback.onHanlderSuccess(requestCode, list);
                    }
                })
                .show();
    }

    // 收集目录中的图片文件（子目录向下 depth 层）
    private static void addImages(File dir, List<File> images, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> sorted = new ArrayList<File>();
        Collections.addAll(sorted, files);
        Collections.sort(sorted);
        for (File file : sorted) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                addImages(file, images, depth - 1);
            } else if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
    }
}
