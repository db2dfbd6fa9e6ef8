package app;

import java.util.List;

public class EpgGroup {
    private String subtitle;
    private List<EpgEvent> items;

    public String getSubtitle() {
        return subtitle;
    }

    public List<EpgEvent> getItems() {
        return items;
    }
}
