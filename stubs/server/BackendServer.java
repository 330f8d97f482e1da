// Stand-in for the app's backend, which can't be had here: serves one folder over HTTP on localhost.
// Start it by hand with: java stubs/server/BackendServer.java <port> <folder>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Routes, under the app's server_url: videolist and imagelist (the folder's .mp4 and .jpg names as
 * {"data":[names]}), files/NAME (that file), api/exit_16/ID and api/exit_17/ID (the folder's
 * apps.json). Anything else is 404.
 */
public class BackendServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            try {
                if (path.equals("/videolist")) {
                    send(exchange, names(folder, ".mp4").getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/imagelist")) {
                    send(exchange, names(folder, ".jpg").getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/api/exit_1[67]/[^/]+")) {
                    send(exchange, Files.readAllBytes(new File(folder, "apps.json").toPath()));
                } else if (path.matches("/files/[^/]+") && !path.contains("..")
                        && new File(folder, path.substring(7)).isFile()) {
                    send(exchange, Files.readAllBytes(new File(folder, path.substring(7)).toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String names(File folder, String extension) {
        String[] names = folder.list((dir, name) -> name.endsWith(extension));
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i > 0 ? "," : "").append('"')
                    .append(names[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("]}").toString();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://localhost:" + args[0] + "/");
    }
}
