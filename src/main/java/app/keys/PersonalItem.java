package app.keys;

public class PersonalItem {
    private String code;
    private String path;
    private String nickname;
    private ContentDetail token;

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public String getNickname() {
        return nickname;
    }

    public void setToken(ContentDetail token) {
        this.token = token;
    }
}
