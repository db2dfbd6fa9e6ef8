package app.keys;

import app.Channel;

public class Playbill extends Channel implements SocialRequestParams {
    private String uid;
    private String playbillId;

    public String getUid() {
        return uid;
    }

    public String getPlaybillId() {
        return playbillId;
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
        return getChannelName();
    }

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
