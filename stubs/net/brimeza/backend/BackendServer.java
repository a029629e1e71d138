// A stand-in for the app's backend server. It answers the five Constants URLs on 127.0.0.1 (port
// from Constants.BACKEND) from a data file of servers (stubs/backend-servers.txt), hands out
// sessions on its own TCP proxy listener, and verifies only the purchases it was told it issued.
// Replies are built with the app's own data classes and descriptor names.
package net.brimeza.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.brimeza.AuthToken;
import net.brimeza.ConfigPayload;
import net.brimeza.Constants;
import net.brimeza.CountRecord;
import net.brimeza.Envelope;
import net.brimeza.TokenRequest;
import net.brimeza.ItemList;
import net.brimeza.ItemPage;
import net.brimeza.ItemRecord;
import net.brimeza.ItemSummary;
import net.brimeza.JsonUtils;
import net.brimeza.LoginRequest;
import net.brimeza.PagedResult;
import net.brimeza.Profile;
import net.brimeza.ServerInfo;
import net.brimeza.SummaryPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** Data file used when none is given: system property vpn.backend.data, else stubs/backend-servers.txt. */
    public static final String DEFAULT_DATA = System.getProperty("vpn.backend.data", "stubs/backend-servers.txt");

    private static final String METHOD = "aes-256-gcm";

    // Purchases this backend issued (registered by the billing stand-in or a test).
    private static final List<Profile> issuedPurchases = new CopyOnWriteArrayList<Profile>();

    private final List<ItemSummary> servers = new ArrayList<ItemSummary>();
    private int delaySeconds = 60;

    private final Map<String, ItemRecord> sessions = new ConcurrentHashMap<String, ItemRecord>();
    private final List<String> reportedSessions = new CopyOnWriteArrayList<String>();
    private final List<Socket> proxyConnections = new CopyOnWriteArrayList<Socket>();

    private HttpServer http;
    private ServerSocket proxy;

    public BackendServer() throws IOException {
        this(new File(DEFAULT_DATA));
    }

    public BackendServer(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("delay=")) {
                delaySeconds = Integer.parseInt(line.substring("delay=".length()).trim());
                continue;
            }
            // name|flag URL|type|host|token|detail|label
            String[] f = line.split("\\|", -1);
            if (f.length != 7) {
                throw new IOException("bad server line in " + dataFile + ": " + line);
            }
            servers.add(new ItemSummary(f[1], f[0], f[2], f[3], f[4], f[5], f[6]));
        }
    }

    /** Registers a purchase as issued by this backend, so the purchase check verifies it. */
    public static void issuePurchase(ServerInfo purchase) {
        issuedPurchases.add(toProfile(purchase));
    }

    public static void clearPurchases() {
        issuedPurchases.clear();
    }

    public synchronized BackendServer start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        proxy = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptProxyConnections();
            }
        }, "backend-proxy");
        acceptor.setDaemon(true);
        acceptor.start();

        int port = URI.create(Constants.BACKEND).getPort();
        http = HttpServer.create(new InetSocketAddress(loopback, port == -1 ? 80 : port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (proxy != null) {
            try {
                proxy.close();
            } catch (IOException ignored) {
            }
            proxy = null;
        }
        for (Socket socket : proxyConnections) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        proxyConnections.clear();
    }

    public int getProxyPort() {
        return proxy.getLocalPort();
    }

    /** Session ids the app reported as ended, in arrival order, repeats included. */
    public List<String> getReportedSessions() {
        return new ArrayList<String>(reportedSessions);
    }

    /** Open connections on the proxy listener (the tunnel's). */
    public int getProxyConnectionCount() {
        return proxyConnections.size();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        String reply;
        try {
            if (path.equals(pathOf(Constants.serverListUrl))) {
                reply = serverList(body);
            } else if (path.equals(pathOf(Constants.tokenSubmitUrl))) {
                reply = tokenSubmit(body);
            } else if (path.equals(pathOf(Constants.statusCheckUrl))) {
                reply = statusCheck(body);
            } else if (path.equals(pathOf(Constants.reportUrl))) {
                reply = report(body);
            } else if (path.equals(pathOf(Constants.serverTestUrl))) {
                reply = purchaseCheck(body);
            } else {
                send(exchange, 404, "");
                return;
            }
        } catch (Exception e) {
            send(exchange, 500, "");
            return;
        }
        send(exchange, 200, reply);
    }

    /**
     * ItemPage: page 0 with every server of the data file; page 1 when the device info is missing
     * or the data file has no server to offer.
     */
    private String serverList(String body) throws Exception {
        ConfigPayload request = JsonUtils.fromJson(body, ConfigPayload.class);
        JSONObject page = new JSONObject();
        if (request == null || !request.hasSettings() || servers.isEmpty()) {
            page.put(ItemPage.pageNumberField.getName(), 1);
            return page.toString();
        }
        JSONArray items = new JSONArray();
        for (ItemSummary server : servers) {
            JSONObject item = new JSONObject();
            server.toJson(item);
            items.put(item);
        }
        JSONObject list = new JSONObject();
        list.put(ItemList.itemsField.getName(), items);
        page.put(ItemPage.pageNumberField.getName(), 0);
        page.put(ItemPage.itemsField.getName(), list);
        return page.toString();
    }

    /**
     * SummaryPage: page 0 with a new session on the proxy listener for a known token (a vip
     * server's token needs an issued purchase in the request); page 1 for any other.
     */
    private String tokenSubmit(String body) throws Exception {
        TokenRequest request = JsonUtils.fromJson(body, TokenRequest.class);
        ItemSummary server = null;
        if (request != null) {
            for (ItemSummary candidate : servers) {
                if (candidate.getToken().equals(request.getToken())) {
                    server = candidate;
                }
            }
        }
        if (server != null && Constants.SERVER_TYPE_VIP.equals(server.getPath())
                && !isIssued(request.getProfile())) {
            server = null;
        }
        JSONObject page = new JSONObject();
        if (server == null) {
            page.put(SummaryPage.pageNumberField.getName(), 1);
            return page.toString();
        }
        ItemRecord session = new ItemRecord(UUID.randomUUID().toString(), "127.0.0.1", getProxyPort(),
                METHOD, UUID.randomUUID().toString().replace("-", ""), server.getToken());
        sessions.put(session.getId(), session);
        JSONObject summary = new JSONObject();
        session.toJson(summary);
        page.put(SummaryPage.pageNumberField.getName(), 0);
        page.put(SummaryPage.summaryField.getName(), summary);
        return page.toString();
    }

    /** PagedResult: count 0 and the delay for a live session; count 1 for any other id. */
    private String statusCheck(String body) throws Exception {
        LoginRequest request = JsonUtils.fromJson(body, LoginRequest.class);
        JSONObject result = new JSONObject();
        if (request == null || request.getSessionId() == null || !sessions.containsKey(request.getSessionId())) {
            result.put(PagedResult.COUNT_DESC.getName(), 1);
            return result.toString();
        }
        JSONObject options = new JSONObject();
        options.put(CountRecord.ID_DESC.getName(), delaySeconds);
        result.put(PagedResult.COUNT_DESC.getName(), 0);
        result.put(PagedResult.OPTIONS_DESC.getName(), options);
        return result.toString();
    }

    /** Records the reported session id and ends that session. The app does not read the reply. */
    private String report(String body) {
        LoginRequest request = JsonUtils.fromJson(body, LoginRequest.class);
        if (request != null && request.getSessionId() != null) {
            reportedSessions.add(request.getSessionId());
            sessions.remove(request.getSessionId());
        }
        return "{}";
    }

    /** Envelope: id 0 with the connected marker for an issued purchase; id 1 without a payload otherwise. */
    private String purchaseCheck(String body) throws Exception {
        ConfigPayload request = JsonUtils.fromJson(body, ConfigPayload.class);
        JSONObject envelope = new JSONObject();
        if (request == null || !isIssued(request.getStats())) {
            envelope.put(Envelope.ID_DESC.getName(), 1);
            return envelope.toString();
        }
        JSONObject token = new JSONObject();
        token.put(AuthToken.valueField.getName(), Constants.connectedMarker);
        envelope.put(Envelope.ID_DESC.getName(), 0);
        envelope.put(Envelope.PAYLOAD_DESC.getName(), token);
        return envelope.toString();
    }

    private static boolean isIssued(Profile purchase) {
        if (purchase == null) {
            return false;
        }
        for (Profile issued : issuedPurchases) {
            if (issued.matches(purchase)) {
                return true;
            }
        }
        return false;
    }

    // The same Profile the app builds from a purchase (VpnManager).
    private static Profile toProfile(ServerInfo info) {
        return new Profile(info.getTitle(), info.getSummary(), info.getOwner(), info.getRegion(),
                info.getUpdatedAt(), info.getVersion(), info.getLocation(), info.getLanguage(),
                info.getCategory(), info.getUrl(), info.isActive());
    }

    // Holds each tunnel connection open and drops what it sends, until either side closes.
    private void acceptProxyConnections() {
        ServerSocket listener = proxy;
        while (listener != null && !listener.isClosed()) {
            final Socket socket;
            try {
                socket = listener.accept();
            } catch (IOException e) {
                return;
            }
            proxyConnections.add(socket);
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = socket.getInputStream();
                        byte[] buffer = new byte[4096];
                        while (in.read(buffer) != -1) {
                        }
                    } catch (IOException ignored) {
                    } finally {
                        proxyConnections.remove(socket);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "backend-proxy-connection");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private static String pathOf(String url) {
        return URI.create(url).getPath();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
