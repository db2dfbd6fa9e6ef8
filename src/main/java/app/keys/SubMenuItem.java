package app.keys;

import java.io.Serializable;

public class SubMenuItem extends Genre implements Serializable {

    private String key;
    private String label;
    private String description;
    private Action action;
    private Extra extra;
    private int data;

    public static class Action implements Serializable {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Extra implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Action getAction() {
        return action;
    }

    public Extra getExtra() {
        return extra;
    }

    public int getData() {
        return data;
    }
}
