package app.keys;

import java.util.List;

public class ContentQueryResult {
    private final List<ContentItem> items;

    public ContentQueryResult(List<ContentItem> items) {
        this.items = items;
    }

    public List<ContentItem> getItems() {
        return items;
    }
}
