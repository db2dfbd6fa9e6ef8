package app.keys;

import java.util.List;

public class ItemListHolder {

    private static ItemListHolder instance;

    private List<ContentItem> items;

    public static synchronized ItemListHolder getInstance() {
        if (instance == null) {
            instance = new ItemListHolder();
        }
        return instance;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
    }
}
