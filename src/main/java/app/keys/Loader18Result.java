package app.keys;

public class Loader18Result extends TagEvent {
}
