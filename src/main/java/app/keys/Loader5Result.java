package app.keys;

public class Loader5Result extends LoadResult {
}
