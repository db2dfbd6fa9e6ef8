package app.keys;

public class Loader40Result extends ContentItem {
}
