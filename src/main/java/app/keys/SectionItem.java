package app.keys;

import java.io.Serializable;

public class SectionItem extends Loader5Result implements Serializable {

    private String name;
    private Title title;
    private String subtitle;
    private String description;
    private Style style;
    private int order;
    private Category category;
    private String url;

    public static class Title implements Serializable {
        private String slug;

        public String getSlug() {
            return slug;
        }
    }

    public static class Style implements Serializable {
        private String color;
        private String icon;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }
    }

    public String getName() {
        return name;
    }

    public Title getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public Style getStyle() {
        return style;
    }

    public int getOrder() {
        return order;
    }

    public Category getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }
}
