/*
 * Stand-in for the game's servers (CGC api.example, pay.service.example, config.service.example,
 * stats.example) and for the files that downloads fetch. The real servers are not rebuilt: this
 * is a small HTTP server on 127.0.0.1 that answers each endpoint the code calls. start() points
 * the JVM's HTTP proxy setting at it, so the URLs in the code stay as they are; requests reach it
 * by their path. Each part of the code registers its endpoints in its own class (see start()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** When set, every endpoint answers HTTP 500. */
    public volatile boolean failing;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of 127.0.0.1 and points the HTTP proxy setting at it. */
    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        StandInServer s = new StandInServer(http);
        s.handle("/files/", ex -> {
            byte[] body = s.files.get(ex.getRequestURI().getPath());
            if (body == null) {
                s.reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                s.reply(ex, 200, "application/octet-stream", body);
            }
        });
        // Each part's endpoints register here.
        CgcEndpoints.register(s);
        MiniGameEndpoints.register(s);
        CommonEndpoints.register(s);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Serves body at path (which starts with /files/) for downloads. */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    /** Registers a handler for a path prefix; while {@link #failing} it answers 500 instead. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, ex -> {
            try {
                if (failing) {
                    reply(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                } else {
                    handler.handle(ex);
                }
            } finally {
                ex.close();
            }
        });
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes "a=1&b=2" (a query or a form body). */
    public static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    public void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public void replyJson(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
