package app.keys;

public class TaggedScreen {
}
