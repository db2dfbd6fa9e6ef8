package app.keys;

import java.io.Serializable;

public class MenuItem extends BaseModel implements Serializable {

    private String id;
    private String subtitle;
    private String section;
    private MenuColor color;
    private Target target;
    private Meta meta;
    private int extra;

    public static class MenuColor implements Serializable {
        private String colorHex;
        private String imageUrl;

        public String getColorHex() {
            return colorHex;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class Target implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Meta implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSection() {
        return section;
    }

    public MenuColor getColor() {
        return color;
    }

    public Target getTarget() {
        return target;
    }

    public Meta getMeta() {
        return meta;
    }

    public int getExtra() {
        return extra;
    }
}
