package app.keys;

import java.io.Serializable;

public class Genre extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imageUrl;
    private ColorScheme colorScheme;
    private BannerInfo bannerInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public static class ColorScheme implements Serializable {

        private static final long serialVersionUID = 1L;

        private String color;

        public String getColor() {
            return color;
        }
    }

    public static class BannerInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String label;

        public String getLabel() {
            return label;
        }
    }
}
