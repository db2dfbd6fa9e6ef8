package app.keys;

public interface TaskConstants {
    String KEY_A = "";
    String KEY_B = "";
}
