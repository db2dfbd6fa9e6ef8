package app.keys;

import java.util.LinkedHashMap;
import java.util.List;

public class PathTable {
    private final LinkedHashMap<ItemInfo, List<ProgramInfo>> channels;

    public PathTable(LinkedHashMap<ItemInfo, List<ProgramInfo>> channels) {
        this.channels = channels;
    }

    public LinkedHashMap<ItemInfo, List<ProgramInfo>> getChannels() {
        return channels;
    }
}
