package app.keys;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.net.model.LoginContent;
import it.sky.river.net.model.ProfileContent;

import keys.ContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountManager {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void login(final Context context, String username, String password, final ErrorLogger logger,
                      boolean remember, String extra) {
        try {
            logger.logStartup();
            if (remember) {
                Logger2.setCredentials(context, username, password);
            }
            final String endpoint = SocialRequestManager.getInstance().getEndpoint();
            executor.execute(new TokenRequest(endpoint, username, password, new ApiCallback() {
                @Override
                public void onStringResult(String token) {
                    executor.execute(new LoginRequest(endpoint, token, System.currentTimeMillis(),
                            Logger2.getDeviceId(context), getVersion(context), new LoginCallback(logger)));
                }

                @Override
                public void onTokenHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
                    logger.logError(null);
                }

                @Override
                public void onTokenFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
                    logger.logError(null);
                }
            }));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void loginWithoutRemember(Context context, String username, String password, ErrorLogger logger,
                                     String extra) {
        login(context, username, password, logger, false, extra);
    }

    public void logout(Context context, String token, final ErrorLogger logger) {
        try {
            logger.logStartup();
            executor.execute(new ChromecastTokenRemoveTask(SocialRequestManager.getInstance().getEndpoint(), token,
                    new ApiCallback() {
                        @Override
                        public void onFinished12() {
                            try {
                                RiverSession.getInstance().setLoginContent(null);
                                logger.logWarning();
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }

                        @Override
                        public void onCode47(int code) {
                            try {
                                logger.logError(null);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }

                        @Override
                        public void onFailure29(Throwable error) {
                            try {
                                logger.logError(null);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }
                    }));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static class LoginCallback extends ApiCallback {

        private final ErrorLogger logger;

        LoginCallback(ErrorLogger logger) {
            this.logger = logger;
        }

        @Override
        public void onLoginExtReceived(LoginContent content) throws IllegalAccessException, NoSuchMethodException {
            if (content == null || !TextUtils.isEmpty(content.getLoginError())) {
                logger.logError(null);
            } else {
                RiverSession.getInstance().setLoginContent(content);
                RiverSession.getInstance().setSynced(true);
                logger.logWarning();
                SocialRequestManager.getInstance().fetchUserProfile(new ProfileCallback());
            }
        }

        @Override
        public void onLoginError(int code) throws IllegalAccessException, NoSuchMethodException {
            logger.logError(null);
        }

        @Override
        public void onFailureSs(Throwable error) throws IllegalAccessException, NoSuchMethodException {
            logger.logError(null);
        }
    }

    static class ProfileCallback extends ApiCallback {

        @Override
        public void onProfileContentReceived(ProfileContent content) {
            RiverSession.getInstance().setProfileContent(content);
            ProfileBroadcast.sendProfileRefresh(ContextHolder.get());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
