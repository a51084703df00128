/*
 * Answers GET /sk_check on localhost with a fixed errorCode 0 reply naming the given skin, until
 * the returned server is stopped.
 */
package skinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's skin server on localhost: GET /sk_check answers errorCode 0 with the
 * skin that it is given.
 */
public class SkinServer {

    public static HttpServer start(int port, String skin) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/sk_check", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("{\"errorCode\":0,\"data\":{\"rca\":\"\",\"sk\":\"" + skin + "\"}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
