package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProgramInfo {

    private final String category;
    private final long   endTime;
    private final String id;
    private final long   startTime;
    private final String title;
    private final boolean live;

    private final String imageUrl;
    private final String description;
    private final String logoUrl;
    private final boolean hd;

    public ProgramInfo(final String id, final long startTime, final long endTime, final String title, final boolean live, final String imageUrl, final String description, final String logoUrl, final String category, final boolean hd) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.live = live;
        this.imageUrl = imageUrl;
        this.description = description;
        this.logoUrl = logoUrl;
        this.category = category;
        this.hd = hd;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHd() {
        return hd;
    }

    public String getCategory() {
        return category;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isDisabled() {
        return live;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getChannelId() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        try {
            StringBuilder builder = new StringBuilder();
            // I testi vengono decodificati a runtime tramite riflessione.
            Method idPrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '.', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String idPrefix;
            try {
                idPrefix = (String) idPrefixMethod.invoke(null, "", '\u00d2', '\u00cb', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(idPrefix).append(id).append('\'');

            Method startTimePrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '%', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String startTimePrefix;
            try {
                startTimePrefix = (String) startTimePrefixMethod.invoke(null, "", '\u0018', '>', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(startTimePrefix).append(startTime);

            Method endTimePrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u00de', '\0'),
                    String.class, char.class, char.class);
            String endTimePrefix;
            try {
                endTimePrefix = (String) endTimePrefixMethod.invoke(null, "", 'X', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(endTimePrefix).append(endTime);

            Method titlePrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", ' ', '\u0003'),
                    String.class, char.class, char.class);
            String titlePrefix;
            try {
                titlePrefix = (String) titlePrefixMethod.invoke(null, "", '\u00e5', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(titlePrefix).append(title).append('\'');

            Method livePrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u0016', '\u0003'),
                    String.class, char.class, char.class);
            String livePrefix;
            try {
                livePrefix = (String) livePrefixMethod.invoke(null, "", 'q', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(livePrefix).append(live);

            Method imageUrlPrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u00c1', '\u0003'),
                    String.class, char.class, char.class, char.class);
            String imageUrlPrefix;
            try {
                imageUrlPrefix = (String) imageUrlPrefixMethod.invoke(null, "", 'j', '{', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(imageUrlPrefix).append(imageUrl).append('\'');

            Method descriptionPrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u0007', '\u0004'),
                    String.class, char.class, char.class);
            String descriptionPrefix;
            try {
                descriptionPrefix = (String) descriptionPrefixMethod.invoke(null, "", '\u00f6', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.append(descriptionPrefix).append(description).append('\'');

            Method logoUrlPrefixMethod = TextDecoder.class.getMethod(
                    StringDecoder.decodeKeyed("", '\u00fa', 't', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String logoUrlPrefix;
            try {
                logoUrlPrefix = (String) logoUrlPrefixMethod.invoke(null, "", ']', 'c', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return builder.append(logoUrlPrefix).append(logoUrl).append('\'').append('}').toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
