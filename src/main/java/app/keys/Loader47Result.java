package app.keys;

public class Loader47Result extends ContentDetail {
}
