package app.keys;

import java.io.Serializable;

public class Category implements Serializable {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
