/*
 * Stand-in for the CyteZo server, for tests and the example run (not the real server). It serves
 * HTTPS on localhost from a JSON data file:
 *
 *   {"widgets": {"<widgetId>": {"widget": {...}, "stories": [...], "ads": [...]}},
 *    "baseTemplate": {"mode": "...", "baseWidgetJsUrl": "...", "baseTemplateLastHash": "..."},
 *    "baseTemplateHtml": "<html>... STORY_SLIDES_TEMPLATE ...</html>"}
 *
 * Its certificate is the self-signed one in stubs/cytezo-server.p12 (localhost, 127.0.0.1); the host
 * that starts it calls trustOnThisJvm() first. Paths are read relative to the project directory.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers GET requests for widgets, stories, ads and the base template from the data file, by widget
 * id; any other path or id gives 404. The query string never affects routing. Each connection
 * carries one request, which is recorded before it is answered.
 *
 * A plain socket server is used rather than com.sun.net.httpserver: that server answers 400 to
 * request targets that are not valid URIs, and the library sends its tags unencoded
 * (tags=["a","b"]).
 */
public final class CyteZoStandInServer implements AutoCloseable {

    private static final Path KEYSTORE = Path.of("stubs", "cytezo-server.p12");
    private static final char[] PASSWORD = "cytezo-stand-in".toCharArray();
    private static final String ALIAS = "cytezo-server";
    private static final String SLIDES_PLACEHOLDER = "/*** STORY_SLIDES_TEMPLATE ***/";

    private final JSONObject data;
    private final JSONObject widgets;
    private final ServerSocket socket;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private CyteZoStandInServer(JSONObject data, JSONObject widgets, ServerSocket socket) {
        this.data = data;
        this.widgets = widgets;
        this.socket = socket;
    }

    /**
     * Starts serving dataFile on any free port of the loopback address.
     */
    public static CyteZoStandInServer start(Path dataFile) throws IOException, GeneralSecurityException {
        return start(dataFile, 0);
    }

    /**
     * Starts serving dataFile on port (0 picks a free one) of the loopback address.
     */
    public static CyteZoStandInServer start(Path dataFile, int port) throws IOException, GeneralSecurityException {
        JSONObject data;
        JSONObject widgets;
        try {
            data = new JSONObject(Files.readString(dataFile));
            widgets = data.getJSONObject("widgets");
        } catch (JSONException e) {
            throw new IOException("Invalid data file " + dataFile, e);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        ServerSocket socket = context.getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        CyteZoStandInServer server = new CyteZoStandInServer(data, widgets, socket);
        Thread acceptor = new Thread(server::acceptLoop, "cytezo-stand-in:" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    /**
     * Makes HttpsURLConnection on this JVM trust the stand-in's certificate (hostnames are still
     * verified, so URLs must use localhost or 127.0.0.1).
     */
    public static void trustOnThisJvm() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry(ALIAS, keyStore().getCertificate(ALIAS));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * The base URL, ending in '/'. For example, "https://localhost:40123/".
     */
    public String baseUrl() {
        return "https://localhost:" + socket.getLocalPort() + "/";
    }

    /**
     * The requests received so far, oldest first, as method and raw target. For example,
     * "GET /widgets/1001?tags=[\"a\"]&cid=42".
     */
    public List<String> requests() {
        return List.copyOf(requests);
    }

    /**
     * Stops accepting connections.
     */
    @Override
    public void close() throws IOException {
        socket.close();
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "cytezo-stand-in-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // close() ends the loop; a failed accept only drops that connection
            }
        }
    }

    private void serve(Socket connection) {
        try (connection) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String[] requestLine = String.valueOf(in.readLine()).split(" ");
            String header = in.readLine();
            while (header != null && !header.isEmpty()) {
                // Headers are skipped; a GET has no body
                header = in.readLine();
            }
            if (requestLine.length < 2) {
                respond(connection.getOutputStream(), 400, "text/plain", "Bad request");
                return;
            }
            requests.add(requestLine[0] + " " + requestLine[1]);
            if (!requestLine[0].equals("GET")) {
                respond(connection.getOutputStream(), 405, "text/plain", "Method not allowed");
                return;
            }
            String path = requestLine[1].split("\\?", 2)[0];
            String[] result = route(path.replaceFirst("^/", "").split("/"));
            if (result == null) {
                respond(connection.getOutputStream(), 404, "text/plain", "Not found: " + path);
            } else {
                respond(connection.getOutputStream(), 200, result[0], result[1]);
            }
        } catch (IOException | JSONException e) {
            // The client gave up or the data file lacks a part; the connection is closed either way
        }
    }

    /**
     * Returns the content type and body for the path segments, or null when nothing is there.
     * For example, ["widgets", "1001", "stories"] gives the stories of widget 1001.
     */
    private String[] route(String[] segments) throws JSONException {
        String json = "application/json; charset=utf-8";
        String html = "text/html; charset=utf-8";
        String where = String.join("/", segments);
        JSONObject entry = segments.length >= 2 && segments[0].equals("widgets")
                ? widgets.optJSONObject(segments[1]) : null;
        if (entry != null && segments.length == 2) {
            return new String[] {json, entry.getJSONObject("widget").toString()};
        }
        if (entry != null && segments.length == 3 && segments[2].equals("stories")) {
            return new String[] {json, listOf(entry, "stories").toString()};
        }
        if (entry != null && segments.length == 3 && segments[2].equals("ads")) {
            return new String[] {json, new JSONObject().put("ads", listOf(entry, "ads")).toString()};
        }
        if (where.equals("templates/base") && data.has("baseTemplate")) {
            return new String[] {json, data.getJSONObject("baseTemplate").toString()};
        }
        if (where.equals("templates/base/html") && data.has("baseTemplateHtml")) {
            return new String[] {html, data.getString("baseTemplateHtml")};
        }
        if (segments.length == 3 && segments[0].equals("stories") && data.has("baseTemplateHtml")) {
            JSONObject story = storyWithHandle(segments[2]);
            return story == null ? null : new String[] {html,
                    data.getString("baseTemplateHtml").replace(SLIDES_PLACEHOLDER, story.optString("content"))};
        }
        return null;
    }

    private static JSONArray listOf(JSONObject entry, String name) {
        JSONArray list = entry.optJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /**
     * Looks through the stories of every widget for handle.
     */
    private JSONObject storyWithHandle(String handle) throws JSONException {
        for (Iterator<String> ids = widgets.keys(); ids.hasNext(); ) {
            JSONArray stories = listOf(widgets.getJSONObject(ids.next()), "stories");
            for (int index = 0; index < stories.length(); index++) {
                if (handle.equals(stories.getJSONObject(index).optString("handle"))) {
                    return stories.getJSONObject(index);
                }
            }
        }
        return null;
    }

    private static void respond(OutputStream out, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : code == 405 ? "Method Not Allowed" : "Bad Request";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
