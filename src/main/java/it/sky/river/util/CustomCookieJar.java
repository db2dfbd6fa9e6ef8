package it.sky.river.util;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.keys.Logger2;
import keys.StringProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CustomCookieJar implements CookieJar {
    private static Map<String,List<Cookie>> mHost2cookies;

    public CustomCookieJar() {
        mHost2cookies = new ConcurrentHashMap<String, List<Cookie>>();
    }

    /**
     * Helper function to find, in a cookie-list, the cookie with the same name (ignoring case) as the given one.
     *
     * @param oldCookies list of old cookies.
     * @param newCookie  the cookie to look for.
     * @return the old cookie with the same name, or null if not found.
     */
    private Cookie findNewCookieInOld(List<Cookie> oldCookies, Cookie newCookie) {
        for (Cookie oldCookie : oldCookies) {
            if (oldCookie.name().equalsIgnoreCase(newCookie.name())) {
                return oldCookie;
            }
        }
        return null;
    }

    /**
     * Returns the cookies stored under the decoded host prefix followed by the given host.
     */
    public static List<Cookie> getAllSessionCookieForHost(String host) throws Throwable {
        Map<String, List<Cookie>> host2cookies = mHost2cookies;
        Method prefixMethod = StringProvider.class.getMethod(StringDecoder.decode("", '\u0087', '\u008b', '\u0001'), String.class, char.class, char.class);
        String prefix;
        try {
            prefix = (String) prefixMethod.invoke(null, "", 'd', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return host2cookies.get(prefix + host);
    }

    public static String getAllSessionCookieValue() {
        try {
            StringBuilder buff = new StringBuilder();
            for (String host: mHost2cookies.keySet()) {
                for (Cookie cookie : mHost2cookies.get(host)) {
                    Method separatorMethod = StringProvider.class.getMethod(StringDecoder.decode("", 'z', '\u00cf', '\u0001'), String.class, char.class, char.class, char.class);
                    String separator;
                    try {
                        separator = (String) separatorMethod.invoke(null, "", '\u0017', '\u00a9', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method terminatorMethod = StringProvider.class.getMethod(StringDecoder.decode("", '^', '\u000f', '\u0003'), String.class, char.class, char.class, char.class);
                    String terminator;
                    try {
                        terminator = (String) terminatorMethod.invoke(null, "", '\u00af', '\u00c4', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    buff.append(cookie.name() + separator + cookie.value() + terminator);
                }
            }
            return buff.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String getExternalId() throws Throwable {
        String ret = "";
        String sky_session = getAllSessionCookieValue();
        Method logPrefixMethod = StringProvider.class.getMethod(StringDecoder.decode("", '\u00b6', '7', '\0'), String.class, char.class, char.class, char.class);
        String logPrefix;
        try {
            logPrefix = (String) logPrefixMethod.invoke(null, "", '\u00cf', '%', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log(logPrefix);
        Method separatorMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", '\u00ca', '\u0004'), String.class, char.class, char.class);
        String separator;
        try {
            separator = (String) separatorMethod.invoke(null, "", '\u0096', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        for (String cookie : sky_session.split(separator)) {
            Method markerMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", '\u0096', '\0'), String.class, char.class, char.class, char.class);
            String marker;
            try {
                marker = (String) markerMethod.invoke(null, "", '\u00c8', '\u00f5', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (cookie.contains(marker)) {
                // The cookie carries JSON after a prefix; the id is read from a nested node.
                ObjectMapper mapper;
                try {
                    mapper = new ObjectMapper();
                } catch (Throwable t) {
                    t.printStackTrace();
                    continue;
                }
                Method prefixMethod = StringProvider.class.getMethod(StringDecoder.decode("", '2', '\u008a', '\u0001'), String.class, char.class, char.class, char.class);
                JsonNode root;
                try {
                    String prefix;
                    try {
                        prefix = (String) prefixMethod.invoke(null, "", '\u009f', '\u00f3', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    root = mapper.readTree(cookie.replace(prefix, ""));
                } catch (Throwable t) {
                    t.printStackTrace();
                    continue;
                }
                Method dataKeyMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", '\u00b2', '\u0005'), String.class, char.class, char.class, char.class);
                JsonNode data;
                try {
                    String dataKey;
                    try {
                        dataKey = (String) dataKeyMethod.invoke(null, "", '\u00b4', '\u00f6', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    data = root.get(dataKey);
                } catch (Throwable t) {
                    t.printStackTrace();
                    continue;
                }
                Method idKeyMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", 'W', '\u0002'), String.class, char.class, char.class, char.class);
                try {
                    String idKey;
                    try {
                        idKey = (String) idKeyMethod.invoke(null, "", '\u00d9', 'j', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ret = data.get(idKey).asText();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        Method tagMethod = StringProvider.class.getMethod(StringDecoder.decodeCompact("", '\u00fd', '\u0002'), String.class, char.class, char.class);
        String tag;
        try {
            tag = (String) tagMethod.invoke(null, "", '\u0019', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logTagged(tag, ret);
        return ret;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String host = url.uri().getHost();
        if(mHost2cookies.containsKey(host))
            return mHost2cookies.get(host);
        else
            return new ArrayList<Cookie>();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String host = url.uri().getHost();
        List<Cookie> oldCookies = mHost2cookies.get(host);
        List<Cookie> newCookies = new ArrayList<Cookie>();
        if (oldCookies == null) {
            for (Cookie newCookie : cookies) {
                newCookies.add(newCookie);
            }
        } else {
            oldCookies = new ArrayList<Cookie>(oldCookies);
            // create new cookie list with real new cookies and updated cookies (old cookies with new values)
            for (Cookie newCookie : cookies) {
                Cookie oldCookie = findNewCookieInOld(oldCookies, newCookie);
                if (oldCookie == null) {
                    // this is new cookie!
                    newCookies.add(newCookie);
                } else {
                    // replace old cookie with new!
                    oldCookies.remove(oldCookie);
                    newCookies.add(newCookie);
                }
            }
            // adding all the old cookies that was not replaced
            newCookies.addAll(oldCookies);
        }
        mHost2cookies.put(host, newCookies);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
