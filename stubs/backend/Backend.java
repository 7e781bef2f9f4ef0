package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend (https://tv-backend.example/pockettv/... and the http:// addresses
 * of its streams, a server not to be had): a small HTTP and HTTPS server answering, from the one
 * data file backend.json beside it, the config for the asked uid, the channels of the asked country
 * and genre, the about texts, the streams and pages, the player redirects and the logos (logo.png).
 * The app keeps its addresses and reaches it as a proxy: start() points the JVM's http.proxyHost,
 * http.proxyPort, https.proxyHost and https.proxyPort at it, and has the JVM's HTTPS clients trust
 * its key for tv-backend.example, which the JDK's keytool makes once in target/.
 */
public final class Backend implements HttpHandler {

    private static final Path DIR = Paths.get("stubs", "backend");
    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();
    private static ServerSocket proxy;
    private final JSONObject data;

    private Backend(JSONObject data) {
        this.data = data;
    }

    /**
     * Unlike a remote backend, this runs inside the JVM. The servers and proxy start only once,
     * but every call sets the four proxy properties again, so that later HTTP and HTTPS
     * connections that use them reach this proxy.
     */
    public static synchronized void start() throws Exception {
        if (proxy == null) {
            String json = new String(Files.readAllBytes(DIR.resolve("backend.json")), StandardCharsets.UTF_8);
            Backend backend = new Backend(new JSONObject(json));
            HttpServer http = HttpServer.create(new InetSocketAddress(LOCAL, 0), 0);
            http.createContext("/", backend);
            http.start();
            SSLContext tls = tls();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(LOCAL, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", backend);
            https.start();
            // Later HttpsURLConnections trust only the keys in target/backend.p12, not the JDK's
            // default authorities.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            proxy = new ServerSocket(0, 50, LOCAL);
            thread(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    thread(() -> forward(client, http.getAddress().getPort(), https.getAddress().getPort()));
                }
            });
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
    }

    /** The key and certificate for tv-backend.example, trusted by the context that serves them. */
    private static SSLContext tls() throws Exception {
        Path store = Paths.get("target", "backend.p12");
        if (!Files.exists(store)) {
            new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storepass", "backend", "-alias", "backend",
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=tv-backend.example",
                    "-ext", "SAN=dns:tv-backend.example").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "backend".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** One proxy connection: a CONNECT is tunnelled to the HTTPS server, any other request goes to the HTTP one. */
    private static void forward(Socket client, int http, int https) throws IOException {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                client.close();
                return;
            }
            head.write(b);
        }
        boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
        // Every request goes to the local servers, whatever host it names.
        Socket server = new Socket(LOCAL, connect ? https : http);
        if (connect) {
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            server.getOutputStream().write(head.toByteArray());
        }
        thread(() -> server.getInputStream().transferTo(client.getOutputStream()));
        in.transferTo(server.getOutputStream());
        server.close();
        client.close();
    }

    private interface Work {
        void run() throws Exception;
    }

    private static void thread(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                // The connection ended.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject files = data.getJSONObject("files");
            JSONObject redirects = data.getJSONObject("redirects");
            if (path.startsWith("/pockettv/config")) {
                send(exchange, 200, "application/json", config(query.get("uid")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pockettv/canales")) {
                // An unknown pais or genero gives an empty list, not an error.
                JSONObject pais = data.getJSONObject("canales").optJSONObject(String.valueOf(query.get("pais")));
                JSONArray canales = pais == null ? null : pais.optJSONArray(String.valueOf(query.get("genero")));
                send(exchange, 200, "application/json", (canales == null ? "[]" : canales.toString()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pockettv/about3alja.json")) {
                send(exchange, 200, "application/json", data.getJSONArray("textos").toString().getBytes(StandardCharsets.UTF_8));
            } else if (redirects.has(path)) {
                exchange.getResponseHeaders().set("Location", redirects.getString(path));
                send(exchange, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/pockettv/logo/")) {
                // Every logo path gets the same image.
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("logo.png")));
            } else if (files.has(path)) {
                String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/html";
                send(exchange, 200, type, files.getString(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            // A backend.json that is malformed or lacks a section answers 500 with the exception
            // text.
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The config answer: the data file's config for everyone, with the uid's own grupo. */
    private JSONArray config(String uid) throws JSONException {
        JSONObject config = new JSONObject(data.getJSONObject("config").toString());
        JSONObject grupos = (JSONObject) config.remove("grupos");
        config.put("uid", uid);
        // A uid that is absent from grupos keeps the file's default grupo. For example, grupos
        // {"7":"b"} gives uid 7 grupo b and gives uid 8 the default.
        config.put("grupo", grupos.optString(String.valueOf(uid), config.getString("grupo")));
        return new JSONArray().put(config);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
