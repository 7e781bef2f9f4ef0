package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (http://tv-backend.example/pockettv/..., a server not to be had):
 * a small HTTP server answering, from the one data file backend.json beside it, the config for the
 * asked uid, the channels of the asked genre, the about texts, the streams and pages, the player
 * redirects and the logos (logo.png). The app keeps common's addresses and reaches it as an HTTP
 * proxy: start() points the JVM's http.proxyHost and http.proxyPort at it.
 */
public final class Backend implements HttpHandler {

    private static final Path DIR = Paths.get("stubs", "backend");
    private static HttpServer server;
    private final JSONObject data;

    private Backend(JSONObject data) {
        this.data = data;
    }

    public static synchronized void start() throws IOException, JSONException {
        if (server == null) {
            String json = new String(Files.readAllBytes(DIR.resolve("backend.json")), StandardCharsets.UTF_8);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new Backend(new JSONObject(json)));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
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
                JSONArray canales = data.getJSONObject("canales").optJSONArray(String.valueOf(query.get("genero")));
                send(exchange, 200, "application/json", (canales == null ? "[]" : canales.toString()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pockettv/about3alja.json")) {
                send(exchange, 200, "application/json", data.getJSONArray("textos").toString().getBytes(StandardCharsets.UTF_8));
            } else if (redirects.has(path)) {
                exchange.getResponseHeaders().set("Location", redirects.getString(path));
                send(exchange, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/pockettv/logo/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("logo.png")));
            } else if (files.has(path)) {
                String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/html";
                send(exchange, 200, type, files.getString(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The config answer: the data file's config for everyone, with the uid's own grupo. */
    private JSONArray config(String uid) throws JSONException {
        JSONObject config = new JSONObject(data.getJSONObject("config").toString());
        JSONObject grupos = (JSONObject) config.remove("grupos");
        config.put("uid", uid);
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
