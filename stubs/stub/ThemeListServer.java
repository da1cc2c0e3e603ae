// Stand-in for the theme list server: on 127.0.0.1 it serves pages of themes (tlist), recommended themes (recom) and files, from a folder that a run fills.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The folder holds themes.json, {"themes": [theme, ...], "recommend": [theme, ...]}, and the files
 * that its themes name. A page is {"total": n, "offset": next offset, "data": [theme, ...]} from the
 * offset and count parameters. Without themes.json the list paths answer 500.
 */
public class ThemeListServer {

    private final HttpServer server;
    private final File dir;

    public ThemeListServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        byte[] body;
        try {
            if (path.equals("tlist") || path.equals("recom")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String text = new String(Files.readAllBytes(new File(dir, "themes.json").toPath()), StandardCharsets.UTF_8);
                JSONArray all = new JSONObject(text).getJSONArray(path.equals("tlist") ? "themes" : "recommend");
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int end = Math.min(all.length(), offset + Integer.parseInt(query.getOrDefault("count", "10")));
                JSONArray page = new JSONArray();
                for (int i = offset; i < end; i++) {
                    page.put(all.get(i));
                }
                body = new JSONObject().put("total", all.length()).put("offset", end).put("data", page)
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                body = Files.readAllBytes(new File(dir, path).toPath());
            }
        } catch (Exception e) {
            code = path.equals("tlist") || path.equals("recom") ? 500 : 404;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
