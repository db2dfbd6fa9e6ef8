package app.keys;

import java.io.Serializable;
import java.util.HashMap;

public class ReceivedNotification implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String item;
    private final HashMap<String, String> fields;

    public ReceivedNotification(String item, HashMap<String, String> fields) {
        this.item = item;
        this.fields = fields;
    }

    public String getItem() {
        return item;
    }

    public HashMap<String, String> getFields() {
        return fields;
    }
}
