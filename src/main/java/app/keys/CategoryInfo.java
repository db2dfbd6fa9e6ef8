package app.keys;

public class CategoryInfo {

    private String colorHex;

    public String getColorHex() {
        return colorHex;
    }
}
