package app.keys;

public class Loader49Result extends ScoreEvent {
}
