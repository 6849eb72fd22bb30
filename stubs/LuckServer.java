/*
 * Stand-in for the luck server, which can't be had here. Run: java stubs/LuckServer.java [port] (8080 unless given).
 * On loopback it answers GET /luck?id=ID with {"luck":"N"}, N from 0 to 99 derived from the id,
 * and 400 to a request without an id.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LuckServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/luck", exchange -> {
            String id = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            byte[] body = (id.isEmpty() ? "{\"error\":\"no id\"}"
                    : "{\"luck\":\"" + Math.floorMod(id.hashCode(), 100) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(id.isEmpty() ? 400 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("luck server on " + server.getAddress());
    }
}
