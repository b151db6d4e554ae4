// Replacement for the app's config server (https://app-config.example, not reachable here): a small
// HTTP server on 127.0.0.1 that answers any GET with the config JSON file it was started on, encoded
// the way the app reads it: Base64(gzip(Base64(gzip(UTF-8 JSON)))) as text/plain. An empty file gives an
// empty body. The file is read again at each request.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

public class ConfigServer {

    private final HttpServer server;
    private final File configJson;

    private ConfigServer(HttpServer server, File configJson) {
        this.server = server;
        this.configJson = configJson;
    }

    /** Starts a server on 127.0.0.1 on a free port, serving the given config JSON file. */
    public static ConfigServer start(File configJson) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            final ConfigServer configServer = new ConfigServer(httpServer, configJson);
            httpServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    configServer.handle(exchange);
                }
            });
            httpServer.start();
            return configServer;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the config server", e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String json = new String(Files.readAllBytes(configJson.toPath()), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            if (json.trim().isEmpty()) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] body = encode(json);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (IOException e) {
            byte[] body = ("cannot read " + configJson + ": " + e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** Base64(gzip(Base64(gzip(UTF-8 bytes of json)))), as ASCII bytes. */
    static byte[] encode(String json) throws IOException {
        byte[] inner = Base64.getEncoder().encode(gzip(json.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encode(gzip(inner));
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data);
        gzip.close();
        return bytes.toByteArray();
    }
}
