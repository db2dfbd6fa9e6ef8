package app.keys;

public class ScoreEvent {
    private String scoreKey;
    private String scoreValue;

    public String getScoreKey() {
        return scoreKey;
    }

    public String getScoreValue() {
        return scoreValue;
    }
}
