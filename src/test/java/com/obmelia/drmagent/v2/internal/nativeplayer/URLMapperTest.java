package com.obmelia.drmagent.v2.internal.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URLMapperTest {

    @Test
    public void urlJustUnderTheBufferSizeIsEncoded() {
        char[] path = new char[495 - "http://127.0.0.1/".length() - ".ts".length()];
        Arrays.fill(path, 'a');
        String url = "http://127.0.0.1/" + new String(path) + ".ts";
        assertEquals(495, url.length());
        String target = URLMapper.encodeUrl(url, "ts");
        assertTrue(target.startsWith("/"));
        assertTrue(target.endsWith(".ts"));
        assertEquals(target, URLMapper.encodeUrl(url, "ts"));
    }
}
