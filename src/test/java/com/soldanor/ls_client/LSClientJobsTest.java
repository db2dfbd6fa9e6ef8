package com.soldanor.ls_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pushserver.PushServer;

public class LSClientJobsTest {
    private PushServer server;
    private LSClient client = new LSClient();
    private Events connection = new Events();
    private Events table = new Events();

    @Before
    public void connect() throws Exception {
        server = new PushServer("DEFAULT", "QUOTES");
        ConnectionInfo info = new ConnectionInfo();
        info.pushServerUrl = server.getUrl();
        client.openConnection(info, connection);
        connection.next("established");
        connection.next("session polling=false");
    }

    @After
    public void stop() {
        client.closeConnection();
        server.stop();
    }

    private SubscribedTableKey subscribe(String item) throws Exception {
        SimpleTableInfo info = new ExtendedTableInfo(new String[] {item}, "MERGE", new String[] {"price", "note"}, true);
        info.setDataAdapter("QUOTES");
        return client.subscribeTable(info, table, false);
    }

    @Test
    public void subscribedItemReceivesUpdates() throws Exception {
        subscribe("ACME");
        server.publish("ACME", "price", "10", "note", "a|b & c");
        assertEquals("update ACME snapshot=true 10,a|b & c", table.next("update"));
        server.publish("ACME", "price", "11");
        assertEquals("update ACME snapshot=false 11,a|b & c", table.next("update"));
    }

    @Test
    public void messagesReachTheServer() throws Exception {
        client.sendMessage("hello");
        assertTrue(server.getMessages().contains("hello"));
        int prog = client.sendMessage(new MessageInfo("ping", "UNORDERED_MESSAGES", 0), connection);
        assertEquals("processed ping " + prog, connection.next("processed"));
    }

    @Test
    public void unsubscribedItemGetsNoMoreUpdates() throws Exception {
        SubscribedTableKey first = subscribe("ACME");
        subscribe("INIT");
        client.unsubscribeTable(first);
        assertEquals("unsubscribed all", table.next("unsubscribed"));
        server.publish("ACME", "price", "1");
        server.publish("INIT", "price", "2");
        assertEquals("update INIT snapshot=true 2,null", table.next("update"));
    }

    @Test
    public void closingNotifiesTablesAndListener() throws Exception {
        subscribe("ACME");
        client.closeConnection();
        table.next("unsubscribed all");
        connection.next("close");
    }
}
