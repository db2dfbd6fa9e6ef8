package app.keys;

public class TagEvent extends LoadResult {
    private int height;
    private String resourceHash;

    public int getHeight() {
        return height;
    }

    public String getResourceHash() {
        return resourceHash;
    }
}
