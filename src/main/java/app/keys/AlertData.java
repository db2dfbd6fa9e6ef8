package app.keys;

public class AlertData extends LoadResult {
}
