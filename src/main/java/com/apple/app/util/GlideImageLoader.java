package com.apple.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal 选图页用 Glide 显示本地图片
 */
public class GlideImageLoader implements ImageLoader {
    private static final long serialVersionUID = 1L;
    private transient Context context;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        context = activity.getApplicationContext();
        String uri = path.contains("://") ? path : "file://" + path;
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri).placeholder(defaultDrawable)
                .error(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
