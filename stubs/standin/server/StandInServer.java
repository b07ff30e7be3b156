package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
