/*
 * Stand-in for the app's key, translation and dictionary servers, which can't be had. One HTTP
 * server (the JDK's com.sun.net.httpserver) at the address in $TETOEN_SERVER (default
 * http://localhost:8089/), the same setting native-lib gives the app:
 *   get_key                      issues a key:            {"data":[{"id":…,"keys":…}]}
 *   getKeyByID?kid=…&res_code=…  retires key kid, issues a new one the same way
 *   translate?key=…&text=…&lang=en-te|te-en
 *                                for an issued key {"code":200,"lang":…,"text":[…]}, else HTTP 401
 *   dictionary?from=…&dest=…&phrase=…
 *                                {"tuc":[{"phrase":{"text":…},"meanings":[{"language":"en","text":…}]},…]}
 * Translation and lookup come from words.tsv: word by word, either way, case-insensitive,
 * unknown words kept as they are. Run alone: java -cp target/test-classes standin.StandInServer
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the word rows and binds the socket in the constructor, but serves nothing until start() is
 * called, and stop() ends it at once. Issued keys live in one concurrent map shared by the key
 * handlers and translate, which accepts any key equal to a stored value, so a key retired through
 * getKeyByID stops working. translate takes the first matching row for each word, while lookUp
 * matches the whole trimmed phrase and returns every matching row, with its third column as the
 * meaning. Replies are hand-built JSON, and quote escapes quotes, backslashes and control
 * characters.
 */
public class StandInServer {
    /** Rows of words.tsv: {english, telugu, meaning}. */
    private final List<String[]> words = new ArrayList<>();
    /** Issued keys by their id. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final HttpServer server;

    public StandInServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/words.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isEmpty()) words.add(line.split("\t"));
            }
        }
        String base = System.getenv("TETOEN_SERVER");
        URI uri = URI.create(base == null || base.isEmpty() ? "http://localhost:8089/" : base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        String path = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        server.createContext(path + "get_key", exchange -> reply(exchange, 200, issueKey()));
        server.createContext(path + "getKeyByID", exchange -> {
            keys.remove(String.valueOf(query(exchange).get("kid")));
            reply(exchange, 200, issueKey());
        });
        server.createContext(path + "translate", this::translate);
        server.createContext(path + "dictionary", this::lookUp);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private String issueKey() {
        String id = String.valueOf(nextId.getAndIncrement());
        String key = UUID.randomUUID().toString();
        keys.put(id, key);
        return "{\"data\":[{\"id\":" + quote(id) + ",\"keys\":" + quote(key) + "}]}";
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!keys.containsValue(String.valueOf(query.get("key")))) {
            reply(exchange, 401, "{\"code\":401,\"message\":\"API key is invalid\"}");
            return;
        }
        String lang = String.valueOf(query.get("lang"));
        boolean fromEnglish = lang.startsWith("en");
        StringBuilder text = new StringBuilder();
        for (String word : String.valueOf(query.get("text")).trim().split("\\s+")) {
            List<String[]> found = find(word, fromEnglish);
            if (text.length() > 0) text.append(' ');
            text.append(found.isEmpty() ? word : found.get(0)[fromEnglish ? 1 : 0]);
        }
        reply(exchange, 200, "{\"code\":200,\"lang\":" + quote(lang) + ",\"text\":[" + quote(text.toString()) + "]}");
    }

    private void lookUp(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        boolean fromEnglish = "en".equals(query.get("from"));
        StringBuilder tuc = new StringBuilder();
        for (String[] row : find(String.valueOf(query.get("phrase")).trim(), fromEnglish)) {
            if (tuc.length() > 0) tuc.append(',');
            tuc.append("{\"phrase\":{\"text\":").append(quote(row[fromEnglish ? 1 : 0]))
                    .append("},\"meanings\":[{\"language\":\"en\",\"text\":").append(quote(row[2])).append("}]}");
        }
        reply(exchange, 200, "{\"tuc\":[" + tuc + "]}");
    }

    /** The rows whose English (or Telugu) word is the given one, ignoring case. */
    private List<String[]> find(String word, boolean english) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : words) {
            if (row[english ? 0 : 1].equalsIgnoreCase(word)) found.add(row);
        }
        return found;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new StandInServer().start();
        System.out.println("stand-in servers running at " + System.getenv().getOrDefault("TETOEN_SERVER", "http://localhost:8089/"));
    }
}
