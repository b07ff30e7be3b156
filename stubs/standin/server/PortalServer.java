package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the portal that UrlList names (portal.example), which can't be had. POST /Account/Login with
 * LoginName (a mobile it knows) and the app's key signs in and sets a session cookie; GET /Rzt/Index and
 * /Nc/Index are pages with a title, a description meta (the session cookie's user named in it) and an
 * og:image; /Content/logo.png is the image.
 */
public class PortalServer implements HttpHandler {
    /** Mobiles that the portal knows, with the account name. */
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    /** The key that the app's Lml activities send. */
    private static final String KEY = "YOUR_LOGIN_KEY";
    private static final String COOKIE = "PortalSession";

    static {
        ACCOUNTS.put("13800000000", "张三");
        ACCOUNTS.put("13900000000", "李四");
    }

    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/Account/Login".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            login(exchange);
        } else if ("/Rzt/Index".equals(path) || "/Nc/Index".equals(path)) {
            String name = ACCOUNTS.get(sessions.get(String.valueOf(StandInServer.cookie(exchange, COOKIE))));
            boolean rzt = path.startsWith("/Rzt");
            page(exchange, rzt ? "人众推" : "人众云媒-个人中心",
                    (name == null ? "" : name + "的") + (rzt ? "推广文章" : "名片中心"));
        } else if ("/Content/logo.png".equals(path)) {
            StandInServer.send(exchange, 200, "image/png", logo());
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        String mobile = form.get("LoginName");
        String body;
        if (!KEY.equals(form.get("key"))) {
            body = "{\"success\":false,\"message\":\"接口密钥错误\"}";
        } else if (mobile == null || !ACCOUNTS.containsKey(mobile)) {
            body = "{\"success\":false,\"message\":\"手机号未注册\"}";
        } else {
            String token = UUID.randomUUID().toString();
            sessions.put(token, mobile);
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
            body = "{\"success\":true}";
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
    }

    private static void page(HttpExchange exchange, String title, String description) throws IOException {
        String image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/Content/logo.png";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta name=\"description\" content=\"" + description + "\">"
                + "<meta property=\"og:image\" content=\"" + image + "\"></head>"
                + "<body><h1>" + title + "</h1><p>" + description + "</p><img src=\"" + image + "\"></body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    /** A 96x96 orange PNG. */
    private static byte[] logo() throws IOException {
        int size = 96;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(rows);
        for (int y = 0; y < size; y++) {
            deflate.write(0);
            for (int x = 0; x < size; x++) {
                deflate.write(new byte[]{(byte) 0xE8, 0x6A, 0x17});
            }
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", rows.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
