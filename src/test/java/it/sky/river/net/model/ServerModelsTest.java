package it.sky.river.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ServerModelsTest {

    /** Mirrors the mapper of the app's ApiRequest. */
    private static ObjectMapper apiMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        return mapper;
    }

    private static String json(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void configResponseCarriesItsSettingsUnknownFieldsIgnoredUnmappedTimersDefaulted() throws Exception {
        Config config = apiMapper().readValue(json("{'config':{'enablePush':true,'pushsubscription':{'url':'p'},"
                + "'resources':{'key':'k','value':'v'},'future':1}}"), Config.class);
        ConfigContent content = config.getContent();
        assertNull(config.getF5Error());
        assertTrue(content.isEnablePush());
        assertEquals("p", content.getSubscription().getUrl());
        assertEquals(1, content.getResources().size());
        assertEquals(10, content.getTimer("unmapped"));
    }

    @Test
    public void pinIsOkOnlyWhenTheReplyCarriesNeitherAPinNorAnF5Error() throws Exception {
        assertFalse(new ObjectMapper().readValue(json("{'pin':{'error':{'code':12}}}"), GetPin.class).isPinOk());
        assertFalse(new ObjectMapper().readValue(json("{'f5':{'error':{'code':4001}}}"), GetPin.class).isPinOk());
        assertTrue(new ObjectMapper().readValue(json("{'pin':{'status':'ok'}}"), GetPin.class).isPinOk());
    }
}
