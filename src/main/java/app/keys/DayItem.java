package app.keys;

public class DayItem {
}
