package app.keys;

import java.io.Serializable;

public class BaseModel extends LoadResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
