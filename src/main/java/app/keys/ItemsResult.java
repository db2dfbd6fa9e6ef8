package app.keys;

import java.util.List;

public class ItemsResult<T> extends LoadResult {
    private final List<T> items;

    public ItemsResult(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
