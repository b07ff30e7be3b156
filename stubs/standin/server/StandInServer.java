package standin.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the servers that the app's fixed host names point at (account.example, portal.example):
 * HTTP (and HTTPS) servers on this machine that hand each request to the stand-in of the host that it names.
 * The hosts reach it through a hosts file (-Djdk.net.hosts.file), never through changed URLs.
 */
public class StandInServer {
    private final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    public StandInServer register(String host, HttpHandler handler) {
        hosts.put(host, handler);
        return this;
    }

    public StandInServer start(String address, int port) throws IOException {
        return serve(HttpServer.create(new InetSocketAddress(address, port), 0));
    }

    /**
     * The same over TLS, with the stand-in key that the build makes for account.example
     * (target/standin.p12, password "standin"); tests trust it as their javax.net.ssl.trustStore.
     */
    public StandInServer startTls(String address, int port) throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        return serve(https);
    }

    private StandInServer serve(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The JDK server closes such a connection after the reply; the client must hear it.
                if ("close".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Connection"))) {
                    exchange.getResponseHeaders().set("Connection", "close");
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                HttpHandler handler = host == null ? null : hosts.get(host.replaceFirst(":\\d+$", ""));
                if (handler == null) {
                    send(exchange, 404, "text/plain", "unknown host".getBytes("UTF-8"));
                } else {
                    handler.handle(exchange);
                }
            }
        });
        server.start();
        servers.add(server);
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The fields of a form (or a query string); null gives none. */
    public static Map<String, String> form(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The value of the request's cookie of that name, or null. */
    public static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        for (String c : header == null ? new String[0] : header.split(";")) {
            if (c.trim().startsWith(name + "=")) {
                return c.trim().substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Starts the account and portal stand-ins on 127.0.0.1:80 and, over TLS, 127.0.0.1:443 (or the ports given) until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        new StandInServer()
                .register("account.example", new AccountServer())
                .register("portal.example", new PortalServer())
                .start("127.0.0.1", port)
                .startTls("127.0.0.1", tlsPort);
        System.out.println("stand-in servers on 127.0.0.1:" + port + " and, over TLS, 127.0.0.1:" + tlsPort);
    }
}
