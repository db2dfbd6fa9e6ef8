package app.keys;

public class ArgumentKeys {
    public static final String ARG_IS_CHOICE = "ARG_IS_CHOICE";
    public static final String ARG_TICKETS = "ARG_TICKETS";
    public static final String ARG_SOURCE = "ARG_SOURCE";
    public static final String COLOR = "COLOR";
    public static final String PARENT_KEY = "PARENT_KEY";
    public static final String STATE_KEY = "STATE_KEY";
    public static final String ARG_SECTION = "ARG_SECTION";
    public static final String FROM_TIMELINE = "FROM_TIMELINE";
}
