package it.sky.river.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
    public void streamResponseCarriesBitratesRateCodesAndItsError() throws Exception {
        Stream4 stream4 = new ObjectMapper().readValue(json("{'stream':{'url':'u','isHD':true,'rateCode':['r1'],"
                + "'bitrates':[{'id':2,'name':'HD','url':'b','default':true,'protected':true,'kbps':900}],"
                + "'error':{'code':32},'other':1}}"), Stream4.class);
        StreamContent4 content = stream4.getStream();
        assertEquals("u", content.getUrl());
        assertEquals("r1", content.getRateCode().get(0));
        assertEquals(32, content.getError().getCode());
        Bitrate bitrate = content.getBitrates().get(0);
        assertEquals(2, bitrate.getId());
        assertEquals("HD", bitrate.getName());
        assertTrue(bitrate.isDefault());
        assertTrue(bitrate.isProtected());

        Stream stream = apiMapper().readValue(json("{'stream':{'bitrates':[{'id':1,'url':'x'}],'title':'t'}}"),
                Stream.class);
        assertNull(stream.getF5Error());
        assertEquals("x", stream.getStream().getBitrates().get(0).getUrl());
        assertFalse(stream.getStream().getBitrates().get(0).isDefault());
    }

    @Test
    public void f5AndStreamErrorsAreReadFromTheirOwnKeys() throws Exception {
        F5Element session = new ObjectMapper().readValue(json("{'f5':{'error':{'code':4001}},'x':0}"), F5Element.class);
        assertEquals(4001, session.getF5Error().getError().getCode());
        assertNull(session.getErrorStream());

        F5Element stream = new ObjectMapper().readValue(json("{'stream':{'error':{'code':127}}}"), F5Element.class);
        assertEquals(127, stream.getErrorStream().getError().getCode());

        Profile profile = new ObjectMapper().readValue(json("{'f5':{'error':{'code':4001}}}"), Profile.class);
        assertEquals(4001, profile.getF5Error().getError().getCode());
        assertNull(profile.getProfile());
    }

    @Test
    public void wishlistReadsItemsAnErrorAndASingleItemAsAList() throws Exception {
        PreferredList list = apiMapper().readValue(json("{'wishlist':{'items':[{'contentCatalogueID':'c1',"
                + "'detail':{'description':'d','cast':'x'},'unknown':1},{'contentCatalogueID':'c2'}],'more':1},'extra':2}"),
                PreferredList.class);
        assertEquals(2, list.getContent().getListPreferred().size());
        assertEquals("d", list.getContent().getListPreferred().get(0).getDetail().getDescription());
        assertNull(list.getContent().getError());

        PreferredList single = apiMapper().readValue(json("{'wishlist':{'items':{'contentCatalogueID':'c3'}}}"),
                PreferredList.class);
        assertEquals("c3", single.getContent().getListPreferred().get(0).getContentCatalogueID());

        PreferredList empty = apiMapper().readValue(json("{'wishlist':{'items':[],'error':{'code':5}}}"),
                PreferredList.class);
        assertTrue(empty.getContent().getListPreferred().isEmpty());
        assertEquals(5, empty.getContent().getError().getCode());
    }

    @Test
    public void itemDetailReadsNestedDetailAndSurvivesJavaSerialization() throws Exception {
        ItemDetailWrapper wrapper = apiMapper().readValue(json("{'title':'T','new':1,'detail':{'description':'D',"
                + "'availableChannel':[{'name':'ch','visible':true,'logo':'l'}],"
                + "'sections':[{'name':'cast','values':[{'value':'v1'},{'value':'v2','id':3}]}]}}"),
                ItemDetailWrapper.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(wrapper);
        out.close();
        ItemDetailWrapper copy = (ItemDetailWrapper) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        ItemDetailDetail detail = copy.getDetail();
        assertEquals("D", detail.getDescription());
        assertEquals("ch", detail.getAvailableChannel().get(0).getName());
        assertTrue(detail.getAvailableChannel().get(0).isVisible());
        assertEquals("v2", detail.getSections().get(0).getValues().get(1).getValue());
    }

    @Test
    public void onAirEventsReadTheirDetailSections() throws Exception {
        OnAir onAir = apiMapper().readValue(json("{'events':[{'eventID':'e1','genre':'g','channel':'x','detail':{"
                + "'description':'d','availableChannels':[{'name':'c','visible':true}],"
                + "'sections':[{'name':'s','values':[{'value':'v'}]}]}},{'eventID':'e2'}]}"), OnAir.class);
        assertEquals(2, onAir.getItems().size());
        Detail detail = onAir.getItems().get(0).getDetail();
        assertEquals("s", detail.getSections().get(0).getName());
        assertEquals(1, detail.getSections().get(0).getValues().size());
        assertNull(onAir.getItems().get(1).getDetail());
    }

    @Test
    public void recommendationsPinsAndTokenRemovalReadTheirContentAndErrors() throws Exception {
        Recommendations recommendations = apiMapper().readValue(json("{'recommender_output':{'items':"
                + "[{'contentCatalogueID':'c1'}],'total':1}}"), Recommendations.class);
        assertEquals("c1", recommendations.getContent().getItems().get(0).getContentCatalogueID());

        Recommendation_set set = new ObjectMapper().readValue(json("{'stato':'KO','reccomandation_set':"
                + "{'error':{'code':9}}}"), Recommendation_set.class);
        assertEquals("KO", set.getStatus());
        assertEquals(9, set.getContent().getError().getCode());

        GetPin refused = new ObjectMapper().readValue(json("{'pin':{'error':{'code':12},'status':'x'}}"), GetPin.class);
        assertEquals(12, refused.getPinError().getCode());
        assertFalse(refused.isPinOk());
        assertTrue(new ObjectMapper().readValue(json("{'pin':{'status':'ok'}}"), GetPin.class).isPinOk());

        ChromecastTokenRemove removed = new ObjectMapper().readValue(json("{'removeToken':{'error':{'code':47}}}"),
                ChromecastTokenRemove.class);
        assertEquals(47, removed.getRemoveToken().getError().getCode());

        assertNull(new ObjectMapper().readValue("{}", CheckDeviceError.class).getCheckdevice());
        assertTrue(new ObjectMapper().readValue(json("{'checkdevice':{'code':3}}"), CheckDeviceError.class)
                .getCheckdevice() != null);
    }

    @Test
    public void profileReadsNotificationsAndFirstUseItsImages() throws Exception {
        Profile profile = apiMapper().readValue(json("{'profile':{'name':'n','notifications':[{'id':1},{'id':2}]}}"),
                Profile.class);
        assertEquals("n", profile.getProfile().getName());
        assertEquals(2, profile.getProfile().getNotifications().size());

        FirstUse firstUse = apiMapper().readValue(json("{'images':'a'}"), FirstUse.class);
        assertEquals("a", firstUse.getImages().get(0));
    }

    @Test
    public void configResponseCarriesItsSettingsUnknownFieldsIgnoredUnmappedTimersDefaulted() throws Exception {
        Config config = apiMapper().readValue(json("{'config':{'hdmiblock':true,'enablePush':true,"
                + "'pushsubscription':{'url':'p','adapter':'a','dataAdapter':'d'},"
                + "'remote_logging':{'url':'r'},'resources':[{'key':'k','value':'v'}],'future':1}}"), Config.class);
        ConfigContent content = config.getContent();
        assertNull(config.getF5Error());
        assertTrue(content.isHdmiblock());
        assertTrue(content.isEnablePush());
        assertEquals("p", content.getSubscription().getUrl());
        assertEquals("d", content.getSubscription().getDataAdapter());
        assertEquals("r", content.getRemoteLogging().getUrl());
        assertEquals(1, content.getResources().size());
        assertTrue(content.getTimers().isEmpty());
        assertEquals(10, content.getTimer("unmapped"));
    }
}
