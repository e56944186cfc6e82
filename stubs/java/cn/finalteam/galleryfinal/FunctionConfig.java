// Stand-in for GalleryFinal's FunctionConfig (the photo picker library is not served by any registry).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        /**
         * Ignored here. GalleryFinal applies these options.
         */
        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
