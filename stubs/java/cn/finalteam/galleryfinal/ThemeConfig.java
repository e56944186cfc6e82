// Stand-in for GalleryFinal's ThemeConfig (the photo picker library is not served by any registry).
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
