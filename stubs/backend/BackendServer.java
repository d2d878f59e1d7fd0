/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement of the
 * ThinkPHP-style API <server>/index.php/Module-action, <server>/wxpay/app_pay.php and the pictures
 * served under the same address. It keeps its state in memory (seeded from seed.json and seed-pay.json beside it)
 * and answers each call from that state in the JSON shapes the app's Result/Info classes read.
 * Start: mvn -q compile exec:java [-Dbackend.port=PORT]; point the app at it with -Dyunshangqing.server=http://127.0.0.1:PORT
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {

    /** One Module-action of the API; returns the object written back as JSON (a String is written as it is). */
    public interface Action {
        Object run(Call c) throws Exception;
    }

    /** One request: its query and form parameters, merged. */
    public class Call {
        public final Map<String, String> params = new HashMap<>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The user named by u_id, or null. */
        public Map<String, Object> user() {
            return find("users", "u_id", p("u_id"));
        }
    }

    private static BackendServer running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Map<String, Object> seed;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextId = 1;
    private HttpServer http;

    public BackendServer() {
        seed = new LinkedHashMap<>();
        for (String file : new String[] {"/backend/seed.json", "/backend/seed-pay.json"}) {
            InputStream in = BackendServer.class.getResourceAsStream(file);
            seed.putAll(gson.<Map<String, Object>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType()));
        }
        AccountModule.register(this);
        LineModule.register(this);
        ClientModule.register(this);
        MessageModule.register(this);
        FollowModule.register(this);
        GoodsModule.register(this);
        PublishModule.register(this);
        EmployerModule.register(this);
        PayModule.register(this);
    }

    /** Starts the stand-in on 127.0.0.1:port once per JVM and returns it. */
    public static synchronized BackendServer start(int port) throws Exception {
        if (running == null) {
            BackendServer s = new BackendServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8090);
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }

    public void on(String moduleAction, Action action) {
        actions.put(moduleAction, action);
    }

    public Action action(String moduleAction) {
        return actions.get(moduleAction);
    }

    // ---- state ----

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; key/value pairs in order. */
    public synchronized Map<String, Object> insert(String table, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Page p (from 1) of the list, n rows a page. */
    public static <T> List<T> page(List<T> list, String p, String n) {
        int page = p.isEmpty() ? 1 : Integer.parseInt(p);
        int size = n.isEmpty() ? 20 : Integer.parseInt(n);
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** Stores an uploaded Base64 picture and returns the path it is served under. */
    public synchronized String savePicture(String base64) {
        String path = "/Uploads/" + newId() + ".jpg";
        pictures.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The usual answer: {"result":r,"msg":msg,"data":data}. */
    public static Map<String, Object> reply(int result, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            if (pictures.containsKey(path)) {
                body = pictures.get(path);
                type = "image/jpeg";
            } else {
                Call c = new Call();
                parse(ex.getRequestURI().getRawQuery(), c.params);
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), c.params);
                String name = path.substring(path.lastIndexOf('/') + 1);
                Action a = path.startsWith("/index.php/") ? actions.get(name) : actions.get(path);
                if (a == null) {
                    status = 404;
                    body = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Object out;
                    synchronized (this) {
                        out = a.run(c);
                    }
                    body = (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
