package keys;

import app.keys.RiverSession;

import it.sky.river.net.model.ConfigContent;

public final class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public ConfigContent getConfig() {
        return RiverSession.getInstance().getConfigContent();
    }

    public ConfigContent getConfigContent() {
        return RiverSession.getInstance().getConfigContent();
    }
}
