package app.keys;

public interface EpgListener {
    void onProgramClicked(int position, int resultCode, ProgramInfo program, boolean selected, String channelId);

    void onChannelClicked(int position, ItemInfo channel);

    void onLoaded();
}
