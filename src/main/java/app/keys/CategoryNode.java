package app.keys;

public class CategoryNode extends Loader5Result implements SocialRequestParams {
    private String id;
    private String title;
    private String link;
    private String pageName;
    private boolean visible;
    private ItemMeta section;
    private ItemMeta info;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isVisible() {
        return visible;
    }

    public ItemMeta getSection() {
        return section;
    }

    public ItemMeta getInfo() {
        return info;
    }

    @Override
    public String getFirstId() {
        return id;
    }

    @Override
    public String getSecondId() {
        return title;
    }

    @Override
    public String getThirdId() {
        return pageName;
    }
}
