package app.keys;

import java.io.Serializable;

public class Category implements Serializable {
}
