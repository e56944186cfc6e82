// Stand-in for GalleryFinal's FunctionConfig (the photo picker library is not served by any registry).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private boolean enableCamera;
    private boolean enableCrop;
    private boolean enablePreview;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
