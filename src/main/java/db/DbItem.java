package db;

import java.io.Serializable;

public class DbItem implements Serializable {
}
