package app.keys;

import java.io.Serializable;

public class Item implements Serializable {
}
