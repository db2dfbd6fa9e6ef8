package app.keys;

public class ItemMeta {
    private String type;
    private String value;
    private String url;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}
