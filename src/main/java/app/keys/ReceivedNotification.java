package app.keys;

import java.io.Serializable;

public class ReceivedNotification implements Serializable {
    private static final long serialVersionUID = 1L;
}
