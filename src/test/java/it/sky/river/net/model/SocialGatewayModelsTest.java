package it.sky.river.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.socialgateway.Flag;
import it.sky.river.net.model.socialgateway.GetFlagsCondivisione;
import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGSocialList;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.net.model.socialgateway.SGUserInfo;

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
    public void userInfoReadsWhatIsThereAndLeavesTheRestNull() throws Exception {
        SGUserInfo user = readXml(SGUserInfo.class,
                "<userinfo><firstname>Ada</firstname><image>i.png</image><id>1</id></userinfo>");
        assertEquals("Ada", user.getFirstname());
        assertEquals("i.png", user.getImage());
        assertNull(user.getLastname());
    }

    @Test
    public void operationResultIsReadFromJson() throws Exception {
        SGSocialOperation operation = new ObjectMapper().readValue(
                "{\"url\":\"http://127.0.0.1/op\",\"type\":1}", SGSocialOperation.class);
        assertEquals("http://127.0.0.1/op", operation.getUrl());
    }

    @Test
    public void sharingFlagsAreReadPerSocialNetwork() throws Exception {
        GetFlagsCondivisione flags = readXml(GetFlagsCondivisione.class, "<XmlGetFlagActionResponse><socialFlag>"
                + "<socialFlag><nome>fb</nome><flag>"
                + "<flag><key>like</key><messagecode>3</messagecode><valoreFlag>true</valoreFlag></flag>"
                + "<flag><key>vote</key><messagecode>4</messagecode><valoreFlag>false</valoreFlag></flag>"
                + "</flag></socialFlag>"
                + "</socialFlag><esito>0</esito></XmlGetFlagActionResponse>");
        assertEquals(1, flags.getContainer().getSocials().size());
        assertEquals("fb", flags.getContainer().getSocials().get(0).getNome());
        Flag vote = flags.getContainer().getSocials().get(0).getFlag().getFlag().get(1);
        assertEquals("vote", vote.getKey());
        assertEquals(4, vote.getMessagecode());
        assertTrue(flags.getContainer().getSocials().get(0).getFlag().getFlag().get(0).isValoreFlag());
    }
}
