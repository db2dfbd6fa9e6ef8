package com.soldanor.ls_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pushserver.PushServer;

public class LSClientRulesTest {
    private PushServer server;
    private LSClient client = new LSClient();
    private ConnectionInfo info = new ConnectionInfo();
    private Events connection = new Events();
    private Events table = new Events();

    @Before
    public void startServer() throws Exception {
        server = new PushServer("DEFAULT", "DEFAULT");
        info.pushServerUrl = server.getUrl();
    }

    @After
    public void stop() {
        client.closeConnection();
        server.stop();
    }

    private SubscribedTableKey subscribe(String item, String mode) throws Exception {
        return client.subscribeTable(new ExtendedTableInfo(new String[] {item}, mode, new String[] {"v"}, true), table, false);
    }

    @Test
    public void snapshotComesFirstAndEndsPerMode() throws Exception {
        client.openConnection(info, connection);
        server.publish("A", "v", "1");
        subscribe("A", "MERGE");
        assertEquals("update A snapshot=true 1", table.next("update"));
        server.publish("A", "v", "2");
        assertEquals("update A snapshot=false 2", table.next("update"));
        subscribe("A", "DISTINCT");
        assertEquals("update A snapshot=true 2", table.next("update"));
        table.next("snapshot end A");
        server.publish("A", "v", "3");
        assertEquals("update A snapshot=false 3", table.next("update"));
    }

    @Test
    public void errorAnswersBecomeExceptions() throws Exception {
        info.adapter = "OTHER";
        try {
            client.openConnection(info, connection);
            fail();
        } catch (PushUserException e) {
            assertEquals(2, e.getErrorCode());
        }
        info.adapter = null;
        client.openConnection(info, connection);
        SimpleTableInfo unknown = new ExtendedTableInfo(new String[] {"A"}, "MERGE", new String[] {"v"}, false);
        unknown.setDataAdapter("NONE");
        try {
            client.subscribeTable(unknown, table, false);
            fail();
        } catch (PushUserException e) {
            assertEquals(4, e.getErrorCode());
        }
        SubscribedTableKey key = subscribe("A", "MERGE");
        client.unsubscribeTable(key);
        try {
            client.forceUnsubscribeTable(key);
            fail();
        } catch (PushServerException e) {
            assertEquals(1, e.getErrorCode());
        }
    }

    @Test
    public void closedStreamIsRebound() throws Exception {
        client.openConnection(info, connection);
        subscribe("A", "MERGE");
        server.dropStreams();
        server.publish("A", "v", "1");
        assertEquals("update A snapshot=true 1", table.next("update"));
    }

    @Test
    public void lostServerEndsInFailureAfterReconnectionTimeout() throws Exception {
        info.reconnectionTimeoutMillis = 200;
        client.openConnection(info, connection);
        connection.next("session");
        server.stop();
        assertEquals("failure 11", connection.next("failure"));
        connection.next("close");
    }

    @Test
    public void silentStreamIsReboundAfterProbeTimeout() throws Exception {
        info.keepaliveMillis = 100;
        info.probeWarningMillis = 100;
        info.probeTimeoutMillis = 400;
        client.openConnection(info, connection);
        subscribe("A", "MERGE");
        server.silenceStreams();
        assertEquals("warning true", connection.next("warning"));
        server.publish("A", "v", "1");
        assertEquals("update A snapshot=true 1", table.next("update"));
        assertEquals("warning false", connection.next("warning"));
    }

    @Test
    public void quietPollIsTimedFromTheLastAnswer() throws Exception {
        info.isPolling = true;
        info.pollingIdleMillis = 1000;
        info.keepaliveMillis = 100;
        info.probeWarningMillis = 500;
        client.openConnection(info, connection);
        subscribe("A", "MERGE");
        Thread.sleep(2500);
        server.publish("A", "v", "1");
        assertEquals("update A snapshot=true 1", table.next("update"));
        assertFalse(connection.holds("warning"));
    }
}
