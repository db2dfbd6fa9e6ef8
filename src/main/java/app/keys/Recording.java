package app.keys;

public class Recording {
    private String status;

    public String getStatus() {
        return status;
    }
}
