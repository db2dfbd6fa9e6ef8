package app;

import app.keys.ItemMeta;
import app.keys.SocialRequestParams;

public class Channel implements SocialRequestParams {
    private String channelId;
    private String channelName;
    private String title;
    private String displayName;
    private ItemMeta metadata;
    private PlaybackInfo playbackInfo;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ItemMeta getMetadata() {
        return metadata;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    @Override
    public String getFirstId() {
        return channelId;
    }

    @Override
    public String getSecondId() {
        return channelName;
    }

    @Override
    public String getThirdId() {
        return displayName;
    }

    public static class PlaybackInfo {
        private String logoUrl;
        private String thumbUrl;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }
    }
}
