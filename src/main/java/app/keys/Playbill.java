package app.keys;

import app.Channel;

public class Playbill implements SocialRequestParams {
    private String uid;
    private String playbillId;
    private String title;
    private String channelName;

    public String getUid() {
        return uid;
    }

    public String getPlaybillId() {
        return playbillId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getFirstId() {
        return uid;
    }

    @Override
    public String getSecondId() {
        return playbillId;
    }

    @Override
    public String getThirdId() {
        return channelName;
    }

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
