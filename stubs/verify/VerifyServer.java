/*
 * Stand-in for the anti-addiction verification server, which can't be had here. It answers
 * GET ?gameId=<id>: a known game id gets a new user each time, an unknown one a non-zero code.
 */
package verify;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VerifyServer {
    private final Map<String, AtomicInteger> users = new ConcurrentHashMap<>();

    public VerifyServer(int port, String... gameIds) throws IOException {
        for (String gameId : gameIds) {
            users.put(gameId, new AtomicInteger());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String gameId = query != null && query.startsWith("gameId=")
                ? URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8) : "";
        AtomicInteger counter = users.get(gameId);
        String body;
        if (counter == null) {
            body = "{\"code\":2001,\"msg\":\"游戏ID不存在\"}";
        } else {
            int n = counter.incrementAndGet();
            body = String.format("{\"code\":0,\"user\":{\"userId\":\"%s-%d\",\"nick\":\"玩家%d\",\"type\":1,"
                    + "\"accessToken\":\"%s\"}}", gameId, n, n, UUID.randomUUID());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
