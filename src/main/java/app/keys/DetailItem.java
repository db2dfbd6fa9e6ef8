package app.keys;

import db.DbItem;

import java.io.Serializable;
import java.util.Objects;

public class DetailItem extends DbItem {

    private static final long serialVersionUID = 1L;

    private String catalogueId;
    private String parentId;
    private String assetId;
    private String posterUrlKey;
    private String providerImageUrl;
    private String title;
    private String subtitle;
    private String socialTitle;
    private String genres;
    private String synopsis;
    private int totalDuration;
    private long resumeTime;
    private long expiryTimestamp;
    private Info info;
    private RatingInfo ratingInfo;

    public String getCatalogueId() {
        return catalogueId;
    }

    public String getId() {
        return catalogueId;
    }

    public long getStableId() {
        return Objects.hashCode(catalogueId);
    }

    public String getParentId() {
        return parentId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getPosterUrlKey() {
        return posterUrlKey;
    }

    public String getProviderImageUrl() {
        return providerImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSocialTitle() {
        return socialTitle;
    }

    public String getGenres() {
        return genres;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setDescriptionText(String text) {
        synopsis = text;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getDurationMinutes() {
        return totalDuration;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public Info getInfo() {
        return info;
    }

    public RatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        private String kind;

        public String getKind() {
            return kind;
        }
    }

    public static class RatingInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ratingLabel;

        public String getRatingLabel() {
            return ratingLabel;
        }
    }
}
