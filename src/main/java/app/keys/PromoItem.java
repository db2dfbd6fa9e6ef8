package app.keys;

public class PromoItem {
    private final String imageUrl;
    private final String sectionTitle;
    private final String actionButtonText;
    private final String title;
    private final String description;

    public PromoItem(String imageUrl, String sectionTitle, String actionButtonText, String title, String description) {
        this.imageUrl = imageUrl;
        this.sectionTitle = sectionTitle;
        this.actionButtonText = actionButtonText;
        this.title = title;
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
