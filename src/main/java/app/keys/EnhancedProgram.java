package app.keys;

import app.EpgEvent;

public class EnhancedProgram {
    private String id;
    private EpgEvent event;

    public String getId() {
        return id;
    }

    public EpgEvent getEvent() {
        return event;
    }
}
