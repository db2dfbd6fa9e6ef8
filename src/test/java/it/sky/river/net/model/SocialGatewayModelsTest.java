package it.sky.river.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGSocialForLogin;
import it.sky.river.net.model.socialgateway.SGSocialList;
import it.sky.river.net.model.socialgateway.SGSocialListForLogin;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class SocialGatewayModelsTest {

    /** Reads as the app's XmlFetchTask does: non-strict, so unknown elements are skipped. */
    private static <T> T readXml(Class<T> type, String xml) throws Exception {
        return new Persister().read(type, xml, false);
    }

    @Test
    public void socialListReadsSocialsWithTheirOperations() throws Exception {
        SGSocialList list = readXml(SGSocialList.class, "<socialnetworks>"
                + "<redirecturls><closeviewurl>close</closeviewurl></redirecturls>"
                + "<socials><social><id>fb</id><logged>true</logged><extra>x</extra>"
                + "<operations><operation><url>http://127.0.0.1/like</url><type>2</type></operation></operations>"
                + "</social><social><id>tw</id><operations/></social></socials>"
                + "</socialnetworks>");
        assertEquals("close", list.getRedirecturls().getCloseviewurl());
        assertEquals(2, list.getSocials().size());
        SGSocial facebook = list.getSocials().get(0);
        assertTrue(facebook.isLogged());
        assertEquals("http://127.0.0.1/like", facebook.getOperations().get(0).getUrl());
        assertTrue(list.getSocials().get(1).getOperations().isEmpty());
    }

    @Test
    public void socialListForLoginReadsLoginSocials() throws Exception {
        SGSocialListForLogin list = readXml(SGSocialListForLogin.class, "<socialnetworks><socials><social>"
                + "<id>fb</id><username>ann</username><width>400</width><height>300</height><operations/>"
                + "</social></socials></socialnetworks>");
        SGSocialForLogin facebook = list.getSocials().get(0);
        assertEquals("ann", facebook.getUsername());
        assertEquals("400", facebook.getWidth());
        assertEquals("300", facebook.getHeight());
    }
}
