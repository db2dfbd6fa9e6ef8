package common;

public class PlaybackManager {
}
