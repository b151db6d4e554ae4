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

public class ConfigServer implements HttpHandler {

    private final File configJson;
    private HttpServer server;

    private ConfigServer(File configJson) {
        this.configJson = configJson;
    }

    /** Starts a server on 127.0.0.1 on a free port, serving the given config JSON file. */
    public static ConfigServer start(File configJson) {
        ConfigServer configServer = new ConfigServer(configJson);
        configServer.server = listen(configServer, "the config server");
        return configServer;
    }

    /** Starts an HttpServer on 127.0.0.1 on a free port that passes every request to the handler. */
    static HttpServer listen(HttpHandler handler, String name) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            httpServer.createContext("/", handler);
            httpServer.start();
            return httpServer;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start " + name, e);
        }
    }

    /** Sends the status and the body. */
    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String json = new String(Files.readAllBytes(configJson.toPath()), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            if (json.trim().isEmpty()) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            send(exchange, 200, encode(json));
        } catch (IOException e) {
            send(exchange, 500, ("cannot read " + configJson + ": " + e).getBytes(StandardCharsets.UTF_8));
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
