/*
 * Holds one content entry as twelve display strings, which default to empty, plus ids and a Type.
 * The twelve-argument constructor fills the display strings, and the three-argument one fills the
 * id, content id, title and type name. getAllFields packs the twelve strings into an array in a
 * fixed order, so callers can read them by index.
 */
package app.keys;

public class ContentItem extends SubMenuItem implements java.io.Serializable {
    private String title = "", subtitle = "", imageUrl = "", link = "", date = "", author = "", category = "", description = "", rating = "", price = "";
    private String tag = "", location = "";

    public ContentItem() {
    }

    /**
     * Parameters follow the same order as the slots in getAllFields, with location before tag.
     * Passing null here replaces the empty default, so getters can then return null.
     */
    public ContentItem(String title, String subtitle, String imageUrl,
                       String link, String date, String author, String category, String description, String rating,
                       String price, String location, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.link = link;
        this.date = date;
        this.author = author;
        this.category = category;
        this.description = description;
        this.rating = rating;
        this.price = price;
        this.location = location;
        this.tag = tag;
    }

    /**
     * Stores the same id in both id and contentId, so getId, getContentId and getItemId all return
     * it. A new Type is created only here, so the other constructors leave getType returning null.
     */
    public ContentItem(String id, String title, String typeName) {
        this.id = id;
        this.contentId = id;
        this.title = title;
        this.type = new Type();
        // The outer class can write the nested class's private name field directly, which is why
        // Type needs no setter.
        this.type.name = typeName;
    }

    public String getLocation() {
        return this.location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRating() {
        return this.rating;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return this.link;
    }


    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * Slot order: 0 title, 1 subtitle, 2 imageUrl, 3 link, 4 date, 5 author, 6 category, 7
     * description, 8 rating, 9 price, 10 location, 11 tag. Each slot is read through its getter,
     * so the array holds whatever the getters return at that moment, including null after a null
     * constructor argument.
     */
    public String[] getAllFields() {
        String[] items = new String[12];

        items[0] = this.getTitle();
        items[1] = this.getSubtitle();
        items[2] = this.getImageUrl();
        items[3] = this.getLink();
        items[4] = this.getDate();
        items[5] = this.getAuthor();
        items[6] = this.getCategory();
        items[7] = this.getDescription();
        items[8] = this.getRating();
        items[9] = this.getPrice();
        items[10] = this.getLocation();
        items[11] = this.getTag();

        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getTag() {
        return this.tag;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrice() {
        return this.price;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Key, value, label, image, duration, meta and detail have getters but no setter in this
     * class, and no constructor here assigns them.
     */
    private String id, key, value, label, image, contentId;
    private long duration;
    private ItemMeta meta, detail;

    public String getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public String getImage() {
        return this.image;
    }

    public String getContentId() {
        return this.contentId;
    }

    public long getDuration() {
        return this.duration;
    }

    public ItemMeta getMeta() {
        return this.meta;
    }

    public ItemMeta getDetail() {
        return this.detail;
    }

    private Type type;

    public static class Type {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Returns the same field as getContentId.
     */
    public String getItemId() {
        return contentId;
    }

    public Type getType() {
        return type;
    }
}
