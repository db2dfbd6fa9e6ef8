package app.keys;

import app.EpgEvent;

public class EnhancedProgram extends EpgEvent {

    public EpgEvent getEvent() {
        return this;
    }
}
