package db;

import java.io.Serializable;

public class DbItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String posterId;
    private String groupId;
    private int showRating;

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getShowRating() {
        return showRating;
    }

    public void setShowRating(int showRating) {
        this.showRating = showRating;
    }
}
