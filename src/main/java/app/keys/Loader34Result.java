package app.keys;

public class Loader34Result extends LoadResult {
}
