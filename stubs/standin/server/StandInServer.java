package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers that the app's fixed host names point at (account.example, portal.example):
 * one HTTP server on this machine that hands each request to the stand-in of the host that it names.
 * The hosts reach it through a hosts file (-Djdk.net.hosts.file), never through changed URLs.
 */
public class StandInServer {
    private final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
    private HttpServer server;

    public StandInServer register(String host, HttpHandler handler) {
        hosts.put(host, handler);
        return this;
    }

    public StandInServer start(String address, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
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
        return this;
    }

    public void stop() {
        server.stop(0);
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

    /** Starts the account and portal stand-ins on 127.0.0.1:80 (or the port given) until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new StandInServer()
                .register("account.example", new AccountServer())
                .register("portal.example", new PortalServer())
                .start("127.0.0.1", port);
        System.out.println("stand-in servers on 127.0.0.1:" + port);
    }
}
