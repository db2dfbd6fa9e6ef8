package it.sky.river.util;

import helpers.StringDecoder;

import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import keys.StringProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SocialGatewayUtils {

    private SocialGatewayUtils() {
    }

    public static SGSocialOperation retrieveSGLikeOperation(SGSocial social) {
        return retrieveOperation(social, StringDecoder.decode("", '\u00b3', '\u0002'), '\u0041', '\u0004');
    }

    public static SGSocialOperation retrieveSGPostCommentOperation(SGSocial social) {
        return retrieveOperation(social, StringDecoder.decode("", '\u0068', '\u0001'), '\u00e2', '\0');
    }

    public static String retrieveSGLoginURL(SGSocial social) {
        return urlOf(retrieveOperation(social, StringDecoder.decode("", '\u001f', '\u0003'), '\u009c', '\u0005'));
    }

    public static String retrieveSGLogoutURL(SGSocial social) {
        return urlOf(retrieveOperation(social, StringDecoder.decode("", '\u00d4', '\u0004'), '\u0057', '\u0002'));
    }

    public static String retrieveSGPostCommentURL(SGSocial social) {
        return urlOf(retrieveSGPostCommentOperation(social));
    }

    private static String urlOf(SGSocialOperation operation) {
        return operation == null ? null : operation.getUrl();
    }

    private static SGSocialOperation retrieveOperation(SGSocial social, String methodName, char first, char second) {
        try {
            if (social == null || social.getOperations() == null) {
                return null;
            }
            Method keyMethod = StringProvider.class.getMethod(methodName, String.class, char.class, char.class);
            String key;
            try {
                key = (String) keyMethod.invoke(null, "", first, second);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            for (SGSocialOperation operation : social.getOperations()) {
                if (operation.getUrl() != null && operation.getUrl().contains(key)) {
                    return operation;
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
