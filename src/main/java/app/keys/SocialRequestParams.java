package app.keys;

public interface SocialRequestParams {
    String getFirstId();

    String getSecondId();

    String getThirdId();
}
