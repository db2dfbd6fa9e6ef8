package it.sky.river.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CastCustomChannelTest {

    @Test
    public void receiverReplyReachesTheListener() throws Exception {
        final CustomMessageResponse[] received = new CustomMessageResponse[1];
        CastCustomChannel channel = new CastCustomChannel();
        channel.setListener(new CastCustomChannel.OnMessageListener() {
            @Override
            public void onMessage(CustomMessageResponse response) {
                received[0] = response;
            }
        });
        channel.onMessageReceived(null, channel.getNamespace(),
                "{\"messages\":[{\"type\":\"tracks\",\"data\":{\"language\":[\"ita\",\"eng\"],\"language_active\":\"eng\"}}]}");
        DataCustom data = received[0].getMessages().get(0).getData();
        assertEquals("tracks", received[0].getMessages().get(0).getType());
        assertEquals("eng", data.getLanguage().get(1));
        assertEquals("eng", data.getLanguage_active());
        assertNull(received[0].getErrors());
    }
}
