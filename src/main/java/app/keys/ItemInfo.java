package app.keys;

public class ItemInfo {

    private final String name;
    private final String title;
    private final String url;

    public ItemInfo(String name, String title, String url) {
        this.name = name;
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
