/*
 * Stand-in for the game's servers (CGC api.example, pay.service.example, config.service.example,
 * stats.example) and for the files that downloads fetch. The real servers are not rebuilt: this
 * is a small HTTP server on 127.0.0.1 that answers each endpoint the code calls. start() points
 * the JVM's HTTP proxy setting at it, so the URLs in the code stay as they are; requests reach it
 * by their path. Each part of the code registers its endpoints in its own class (see start()).
 * HTTPS requests (the online config) reach it through the HTTPS proxy setting: a tunnel ends their
 * TLS with a certificate made by keytool for the hosts in TLS_HOSTS, which the JVM is set to trust
 * while the server runs, and hands the plain requests on.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public final class StandInServer {
    /** The hosts that the code reaches over HTTPS; the stand-in's certificate names them. */
    private static final String TLS_HOSTS = "dns:config.service.example";
    private static final String PASSWORD = "standin";
    private static SSLContext tls;
    private final HttpServer server;
    private ServerSocket tunnel;
    private SSLSocketFactory trustedBefore;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The targets of the HTTPS connections made through the tunnel ("host:port"). */
    public final List<String> tunnels = new CopyOnWriteArrayList<>();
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
        s.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        SSLContext context = tls();
        daemon(() -> {
            while (!s.tunnel.isClosed()) {
                try {
                    Socket client = s.tunnel.accept();
                    daemon(() -> s.tunnel(context, client, http.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        s.trustedBefore = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(trustedBefore);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** A key and certificate for TLS_HOSTS, made once by the JDK's keytool, which this context also trusts. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime() + ".p12");
            store.deleteOnExit();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=standin", "-ext", "SAN=" + TLS_HOSTS,
                        "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD)
                        .redirectErrorStream(true).start();
                byte[] output = keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, PASSWORD.toCharArray());
                }
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD.toCharArray());
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(trusted);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            } finally {
                store.delete();
            }
        }
        return tls;
    }

    /** Answers a proxy CONNECT, ends the TLS that follows and pipes the plain bytes to the HTTP server. */
    private void tunnel(SSLContext context, Socket client, int httpPort) {
        try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                head.append((char) c);
            }
            tunnels.add(head.toString().split(" ")[1]);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            daemon(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (IOException ignored) {
            // the client or the server closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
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
