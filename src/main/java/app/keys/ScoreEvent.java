package app.keys;

public class ScoreEvent extends LoadResult {
    private String scoreKey;
    private String scoreValue;

    public String getScoreKey() {
        return scoreKey;
    }

    public String getScoreValue() {
        return scoreValue;
    }
}
