package app.keys;

import java.io.Serializable;

public class SidebarItem extends BaseModel implements Serializable {

    private long id;
    private String title;
    private Action action;
    private String data;

    public static class Action implements Serializable {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Action getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
