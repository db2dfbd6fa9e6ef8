package common;

public class PlaybackTracker {
}
