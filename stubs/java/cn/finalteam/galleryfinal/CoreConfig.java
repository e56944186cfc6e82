// Stand-in for GalleryFinal's CoreConfig (the photo picker library is not served by any registry).
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private Context context;
    private ImageLoader imageLoader;

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        /**
         * Unlike GalleryFinal's CoreConfig, this stub keeps only the context and image loader. The
         * theme, function config and no-animation flag passed in are dropped.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context;
            config.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
