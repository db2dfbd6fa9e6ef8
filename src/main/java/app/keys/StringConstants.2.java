package app.keys;

public interface StringConstants {
    String CONSTANT_01 = "";
    String CONSTANT_02 = "";
    String CONSTANT_03 = "";
    String CONSTANT_04 = "";
    String CONSTANT_05 = "";
}
