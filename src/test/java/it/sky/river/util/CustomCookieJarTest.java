package it.sky.river.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

public class CustomCookieJarTest {

    @Test
    public void keepsCookiesPerHostAndReplacesThoseOfTheSameName() {
        CustomCookieJar jar = new CustomCookieJar();
        HttpUrl first = HttpUrl.parse("http://127.0.0.1/login");
        HttpUrl other = HttpUrl.parse("http://localhost/login");

        jar.saveFromResponse(first, Arrays.asList(cookie(first, "session", "1"), cookie(first, "lang", "it")));
        jar.saveFromResponse(first, Arrays.asList(cookie(first, "SESSION", "2")));

        List<String> kept = new ArrayList<String>();
        for (Cookie cookie : jar.loadForRequest(HttpUrl.parse("http://127.0.0.1/other"))) {
            kept.add(cookie.name() + "=" + cookie.value());
        }
        assertEquals(Arrays.asList("SESSION=2", "lang=it"), kept);
        assertTrue(jar.loadForRequest(other).isEmpty());
    }

    @Test
    public void aResponseSavedWhileARequestReadsItsCookiesLeavesThatListAlone() {
        CustomCookieJar jar = new CustomCookieJar();
        HttpUrl url = HttpUrl.parse("http://127.0.0.1/login");
        jar.saveFromResponse(url, Arrays.asList(cookie(url, "session", "1"), cookie(url, "lang", "it")));

        List<String> sent = new ArrayList<String>();
        for (Cookie cookie : jar.loadForRequest(url)) {
            jar.saveFromResponse(url, Arrays.asList(cookie(url, "session", "2")));
            sent.add(cookie.name() + "=" + cookie.value());
        }
        assertEquals(Arrays.asList("session=1", "lang=it"), sent);
    }

    private static Cookie cookie(HttpUrl url, String name, String value) {
        return new Cookie.Builder().domain(url.host()).name(name).value(value).build();
    }
}
