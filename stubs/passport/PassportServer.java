/*
 * A local HTTP server for the SDK's passport posts. Every request under /index.php is routed by
 * the query's m and a parameters, and its form-encoded body is decoded to read the posted user or
 * game info. A logout answers status 0 when the user field holds a non-empty access_token, and 1
 * otherwise. A game_info post stores its userGameInfo in gameInfos. Anything else gets status 1.
 * SessionTest starts and stops one per test; main runs one on its own.
 */
package passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Stand-in for the passport server at passport.sdkportal.example, which can't be had here. It answers
 * the SDK's two posts on 127.0.0.1:80: index.php?m=login&a=logout with {"status":..,"msg":..} worked
 * out from the posted user (0 when it carries an access token), and index.php?m=user&a=game_info,
 * whose posts it keeps. stubs/hosts points the passport's host here.
 * Start it: mvn -q compile && java -cp target/classes passport.PassportServer
 */
public class PassportServer {
    /**
     * This matches "access_token":"t1" with optional spaces around the colon. An empty token ""
     * does not match, so that logout answers status 1.
     */
    private static final Pattern ACCESS_TOKEN = Pattern.compile("\"access_token\"\\s*:\\s*\"[^\"]+\"");

    /** The game info posted to game_info, oldest first. */
    public final List<String> gameInfos = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PassportServer(int port) throws IOException {
        // The server listens on loopback only; a backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A missing query or an empty body gives an empty map.
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                System.out.println("passport: " + query + " " + body);
                // A missing m or a yields a route such as "null/logout", which lands in the
                // unknown branch.
                String route = query.get("m") + "/" + query.get("a");
                String answer;
                if (route.equals("login/logout")) {
                    String user = body.get("user");
                    answer = user != null && ACCESS_TOKEN.matcher(user).find()
                            ? "{\"status\":0,\"msg\":\"退出成功\"}" : "{\"status\":1,\"msg\":\"用户未登录\"}";
                } else if (route.equals("user/game_info") && body.containsKey("userGameInfo")) {
                    gameInfos.add(body.get("userGameInfo"));
                    answer = "{\"status\":0,\"msg\":\"ok\"}";
                } else {
                    answer = "{\"status\":1,\"msg\":\"unknown request\"}";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // HTTP status is 200 for every route; failures show only in the JSON status field.
                exchange.sendResponseHeaders(200, bytes.length);
                // Closing the body stream ends the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    /**
     * Each pair splits at its first '=', so "a=b=c" maps a to "b=c" and a bare "a" maps to "". A
     * repeated key keeps its last value, and URLDecoder turns '+' into a space.
     */
    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still running.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new PassportServer(80).start();
        System.out.println("passport stand-in listening on 127.0.0.1:80");
    }
}
