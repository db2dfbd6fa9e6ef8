/*
 * Serializable data model for a section that holds a title, a subtitle, a count and a list of
 * items, read and written through plain getters and setters.
 */
package app.keys;

import java.io.Serializable;
import java.util.List;

public class Section extends BaseModel implements Serializable {
    /**
     * A fixed version id keeps serialized sections readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -7894487977455387568L;

    private String title;
    /**
     * Stored separately and not derived from the size of items, so callers must keep the two
     * consistent.
     */
    private int count;
    private List<Item> items;
    private String subtitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return this.items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
