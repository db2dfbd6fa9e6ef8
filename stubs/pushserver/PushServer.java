// Stand-in for the push server that com.soldanor.ls_client talks to: sessions, subscriptions, messages and item updates over HTTP on 127.0.0.1.
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PushServer {
    private static final long DEFAULT_KEEPALIVE = 5000;
    private static final int REQUEST_LIMIT = 50000;
    private static final Set<String> MODES = new HashSet<String>(Arrays.asList("RAW", "MERGE", "DISTINCT", "COMMAND"));

    private final HttpServer http;
    private final ScheduledExecutorService prober;
    private final String adapterSet;
    private final Set<String> dataAdapters;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();
    private final List<String> messages = new ArrayList<String>();
    private int lastSession = 0;

    private static class Subscription {
        String[] items;
        String[] fields;
        String mode;
    }

    private static class Session {
        final String id;
        final Map<Integer, Subscription> tables = new HashMap<Integer, Subscription>();
        final Map<String, Integer> lastProgs = new HashMap<String, Integer>();
        final List<String> pending = new ArrayList<String>();
        HttpExchange exchange;
        OutputStream out;
        long written;
        long contentLength;
        long keepalive;
        long lastWrite;
        boolean silent;

        Session(String id) {
            this.id = id;
        }

        synchronized void send(String line) {
            if (out == null || silent) {
                pending.add(line);
                notifyAll();
                return;
            }
            try {
                byte[] bytes = (line + "\r\n").getBytes("UTF-8");
                out.write(bytes);
                out.flush();
                written += bytes.length;
                lastWrite = System.currentTimeMillis();
                if (written > contentLength) {
                    out.write("LOOP\r\n".getBytes("UTF-8"));
                    detach();
                }
            } catch (IOException e) {
                detach();
            }
        }

        synchronized void detach() {
            if (exchange != null) {
                exchange.close();
            }
            exchange = null;
            out = null;
        }
    }

    public PushServer(String adapterSet, String... dataAdapters) throws IOException {
        this.adapterSet = adapterSet;
        this.dataAdapters = new HashSet<String>(Arrays.asList(dataAdapters));
        ThreadFactory daemons = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r, "Push server");
                th.setDaemon(true);
                return th;
            }
        };
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(daemons));
        http.createContext("/soldanor/create_session.txt", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                createSession(ex);
            }
        });
        http.createContext("/soldanor/bind_session.txt", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                bindSession(ex);
            }
        });
        http.createContext("/soldanor/control.txt", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                List<Map<String, String>> requests = readRequests(ex);
                StringBuilder answers = new StringBuilder();
                for (Map<String, String> request : requests) {
                    answers.append(control(request)).append("\r\n");
                }
                answer(ex, answers.toString());
            }
        });
        http.createContext("/soldanor/send_message.txt", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                List<Map<String, String>> requests = readRequests(ex);
                StringBuilder answers = new StringBuilder();
                for (Map<String, String> request : requests) {
                    answers.append(message(request)).append("\r\n");
                }
                answer(ex, answers.toString());
            }
        });
        http.start();
        prober = Executors.newSingleThreadScheduledExecutor(daemons);
        prober.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                probe();
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        prober.shutdownNow();
        http.stop(0);
        synchronized (this) {
            for (Session session : sessions.values()) {
                session.detach();
            }
            sessions.clear();
        }
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<String>(messages);
    }

    /**
     * Closes every open stream as a broken connection would, keeping the sessions.
     */
    public synchronized void dropStreams() {
        for (Session session : sessions.values()) {
            session.detach();
        }
    }

    /**
     * Keeps every open stream open but writes nothing more to it, as a stalled connection would;
     * what is sent meanwhile waits for the next bind.
     */
    public synchronized void silenceStreams() {
        for (Session session : sessions.values()) {
            synchronized (session) {
                session.silent = true;
            }
        }
    }

    /**
     * Sets fields of an item, given as name and value pairs, and sends them to its subscribers.
     */
    public synchronized void publish(String item, String... fieldsAndValues) {
        Map<String, String> update = new HashMap<String, String>();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            update.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        Map<String, String> state = items.get(item);
        if (state == null) {
            state = new HashMap<String, String>();
            items.put(item, state);
        }
        state.putAll(update);
        for (Session session : sessions.values()) {
            for (Map.Entry<Integer, Subscription> table : session.tables.entrySet()) {
                Subscription sub = table.getValue();
                for (int i = 0; i < sub.items.length; i++) {
                    if (sub.items[i].equals(item)) {
                        session.send(updateLine(table.getKey(), i + 1, sub.fields, update, true));
                    }
                }
            }
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "!";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String updateLine(int table, int item, String[] fields, Map<String, String> values, boolean keepUnchanged) {
        StringBuilder line = new StringBuilder().append(table).append('|').append(item);
        for (String field : fields) {
            line.append('|');
            if (keepUnchanged && !values.containsKey(field)) {
                line.append('~');
            } else {
                line.append(encode(values.get(field)));
            }
        }
        return line.toString();
    }

    private static List<Map<String, String>> readRequests(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
        for (String line : new String(body.toByteArray(), "ISO-8859-1").split("\r\n")) {
            Map<String, String> params = new HashMap<String, String>();
            for (String pair : line.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            requests.add(params);
        }
        return requests;
    }

    private static void answer(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void createSession(HttpExchange ex) throws IOException {
        Map<String, String> params = readRequests(ex).get(0);
        if (!adapterSet.equals(params.get("LS_adapter_set"))) {
            answer(ex, "ERROR|2|Unknown adapter set\r\n");
            return;
        }
        Session session;
        synchronized (this) {
            session = new Session("S" + (++lastSession) + Long.toHexString(System.nanoTime()));
            sessions.put(session.id, session);
        }
        openStream(session, ex, params);
    }

    private void bindSession(HttpExchange ex) throws IOException {
        Map<String, String> params = readRequests(ex).get(0);
        Session session;
        synchronized (this) {
            session = sessions.get(params.get("LS_session"));
        }
        if (session == null) {
            answer(ex, "SYNC ERROR\r\n");
            return;
        }
        openStream(session, ex, params);
    }

    private static long getLong(Map<String, String> params, String key, long defaultValue) {
        String value = params.get(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    private void openStream(Session session, HttpExchange ex, Map<String, String> params) throws IOException {
        boolean polling = "true".equals(params.get("LS_polling"));
        synchronized (session) {
            session.detach();
            session.silent = false;
            session.keepalive = getLong(params, "LS_keepalive_millis", DEFAULT_KEEPALIVE);
            session.contentLength = getLong(params, "LS_content_length", Long.MAX_VALUE);
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(("OK\r\nSessionId:" + session.id + "\r\nControlAddress:127.0.0.1:" + http.getAddress().getPort()
                    + "\r\nKeepaliveMillis:" + session.keepalive + "\r\nRequestLimit:" + REQUEST_LIMIT + "\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            if (polling && session.pending.isEmpty()) {
                try {
                    session.wait(getLong(params, "LS_idle_millis", 0));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            session.exchange = ex;
            session.out = out;
            session.written = 0;
            List<String> pending = new ArrayList<String>(session.pending);
            session.pending.clear();
            for (String line : pending) {
                session.send(line);
            }
            if (polling && session.out != null) {
                out.write("LOOP\r\n".getBytes("UTF-8"));
                session.detach();
            }
        }
    }

    private void probe() {
        List<Session> all;
        synchronized (this) {
            all = new ArrayList<Session>(sessions.values());
        }
        long now = System.currentTimeMillis();
        for (Session session : all) {
            synchronized (session) {
                if (session.out != null && !session.silent && now - session.lastWrite >= session.keepalive) {
                    session.send("PROBE");
                }
            }
        }
    }

    private synchronized String control(Map<String, String> request) {
        Session session = sessions.get(request.get("LS_session"));
        if (session == null) {
            return "SYNC ERROR";
        }
        String op = request.get("LS_op");
        if ("destroy".equals(op)) {
            sessions.remove(session.id);
            session.detach();
            return "OK";
        } else if ("constrain".equals(op)) {
            return "OK";
        }
        Integer table = Integer.valueOf(request.get("LS_table"));
        if ("add".equals(op)) {
            String mode = request.get("LS_mode");
            String dataAdapter = request.get("LS_data_adapter");
            if (!MODES.contains(mode)) {
                return "ERROR|3|Unknown mode";
            } else if (!dataAdapters.contains(dataAdapter != null ? dataAdapter : "DEFAULT")) {
                return "ERROR|4|Unknown data adapter";
            }
            Subscription sub = new Subscription();
            sub.items = request.get("LS_id").split(" ");
            sub.fields = request.get("LS_schema").split(" ");
            sub.mode = mode;
            session.tables.put(table, sub);
            String snapshot = request.get("LS_Snapshot");
            if (snapshot != null && !snapshot.equals("false")) {
                for (int i = 0; i < sub.items.length; i++) {
                    Map<String, String> state = items.get(sub.items[i]);
                    if (state != null) {
                        session.send(updateLine(table, i + 1, sub.fields, state, false));
                    }
                    if (!mode.equals("MERGE")) {
                        session.send("EOS|" + table + "|" + (i + 1));
                    }
                }
            }
            return "OK";
        } else if ("delete".equals(op) || "reconf".equals(op)) {
            Subscription sub = "delete".equals(op) ? session.tables.remove(table) : session.tables.get(table);
            return sub != null ? "OK" : "ERROR|5|Unknown table";
        }
        return "ERROR|1|Unknown operation";
    }

    private synchronized String message(Map<String, String> request) {
        Session session = sessions.get(request.get("LS_session"));
        if (session == null) {
            return "SYNC ERROR";
        }
        String text = request.get("LS_message");
        if (text == null) {
            return "ERROR|6|No message";
        }
        messages.add(text);
        String sequence = request.get("LS_sequence");
        if (sequence != null) {
            int prog = Integer.parseInt(request.get("LS_msg_prog"));
            Integer last = session.lastProgs.get(sequence);
            String outcome = "MSG|" + encode(sequence) + "|" + prog + "|";
            if (!sequence.equals("UNORDERED_MESSAGES") && last != null && prog <= last.intValue()) {
                session.send(outcome + "ERR|7|" + encode("Message out of sequence"));
            } else {
                session.lastProgs.put(sequence, Integer.valueOf(prog));
                session.send(outcome + "DONE");
            }
        }
        return "OK";
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? args[0] : "DEFAULT",
                args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[] {"DEFAULT"});
        System.out.println(server.getUrl());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            List<String> pairs = new ArrayList<String>();
            for (int i = 1; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                if (eq > 0) {
                    pairs.add(words[i].substring(0, eq));
                    pairs.add(words[i].substring(eq + 1));
                }
            }
            server.publish(words[0], pairs.toArray(new String[0]));
        }
        server.stop();
    }
}
