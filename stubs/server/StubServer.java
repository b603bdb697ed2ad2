// Stand-in for the remote config server, the ad-ids API (externalThirdAPI) and the crash report endpoint: serves files from DIR, stores POST bodies in DIR/received/.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run as: java stubs/server/StubServer.java PORT DIR
 * GET of any path answers the file in DIR named by the path's last segment (404 when there is
 * none). POST stores the body as a new file in DIR/received/ and answers {"success":true}.
 * Listens on 127.0.0.1 only.
 */
public class StubServer {
    private static final AtomicInteger counter = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/StubServer.java PORT DIR");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File dir = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ serving " + dir.getAbsolutePath());
    }

    private static void handle(HttpExchange exchange, File dir) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        if (method.equals("GET")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(dir, name);
            if (!name.isEmpty() && file.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", contentType(name));
                status = send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                status = send(exchange, 404, "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } else if (method.equals("POST")) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            File received = new File(dir, "received");
            received.mkdirs();
            File file = new File(received, System.currentTimeMillis() + "-" + counter.incrementAndGet() + ".json");
            Files.write(file.toPath(), body);
            System.out.println("  stored " + body.length + " bytes in " + file.getPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            status = send(exchange, 200, "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
        } else {
            status = send(exchange, 405, "method not allowed\n".getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
    }

    private static int send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return status;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json") || name.endsWith(".php")) {
            return "application/json";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }
}
