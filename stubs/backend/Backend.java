// Stand-in for the app's backend server (the api behind li_0/li_1, the JSON feeds, channel pages and streams,
// and the filman rebuilder behind rebuilder_link),
// serving from the data folder beside it.
// Run from /work/main: java stubs/backend/Backend.java [port] [dataDir]   (defaults 8385, stubs/backend/data)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

public class Backend {
    static Path data;
    static final Map<String, Integer> ids = new HashMap<>();
    static final List<String> bugs = new ArrayList<>();
    static final List<String> events = new ArrayList<>();

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8385;
        data = Paths.get(a.length > 1 ? a[1] : "stubs/backend/data").toAbsolutePath().normalize();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", Backend::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        System.out.println("backend on http://127.0.0.1:" + port + "/ serving " + data);
    }

    static void handle(HttpExchange x) {
        int st = 500;
        try {
            st = route(x);
        } catch (Exception e) {
            try { send(x, 500, "text/plain", new byte[0]); } catch (IOException ignored) { }
        } finally {
            String q = x.getRequestURI().getRawQuery();
            System.out.println(x.getRequestMethod() + " " + x.getRequestURI().getRawPath()
                    + (q == null ? "" : "?" + q) + " " + st);
            x.close();
        }
    }

    static int route(HttpExchange x) throws IOException {
        String raw = x.getRequestURI().getRawPath();
        String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        if (raw.contains("..") || path.contains("..")) return text(x, 403, "");
        if (path.equals("/api.php")) return api(x);
        if (path.equals("/bugs.json")) {
            synchronized (bugs) { return json(x, 200, "{\"Kanallar\":[" + String.join(",", bugs) + "]}"); }
        }
        if (path.equals("/events.txt")) {
            synchronized (events) {
                return text(x, 200, events.isEmpty() ? "" : String.join("\n", events) + "\n");
            }
        }
        if (path.equals("/rebuilder/index.php")) {
            String id = query(x.getRequestURI().getRawQuery()).getOrDefault("id", "");
            return trimmed(x, id.matches("[A-Za-z0-9_-]+") ? read("rebuilder/" + id + ".txt") : null);
        }
        Path f = data.resolve(path.substring(1)).normalize();
        if (!f.startsWith(data) || !Files.isRegularFile(f)) return text(x, 404, "");
        String n = f.getFileName().toString();
        String type = n.endsWith(".json") ? "application/json" : n.endsWith(".html") ? "text/html"
                : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : n.endsWith(".png") ? "image/png" : "text/plain";
        return send(x, 200, type, Files.readAllBytes(f));
    }

    static int api(HttpExchange x) throws IOException {
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String cmd = q.getOrDefault("olay", "");
        switch (cmd) {
            case "ana_listele":
                return json(x, 200, read("home.json"));
            case "cat_listele": {
                String l = q.getOrDefault("listele", "");
                String body = l.matches("[A-Za-z0-9_-]+") ? read("lists/" + l + ".json") : null;
                return json(x, 200, "{\"R\":" + (body == null ? "[]" : body.trim()) + "}");
            }
            case "getAds":
                return trimmed(x, read("ads.txt"));
            case "getAdmobId":
                return trimmed(x, read("admob.txt"));
            case "getId": {
                String e = q.getOrDefault("elite", "");
                int id;
                synchronized (ids) { id = ids.computeIfAbsent(e, k -> ids.size() + 1); }
                return json(x, 200, "{\"user_id\":" + id + "}");
            }
            case "addBug": {
                String b = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int i = b.indexOf("error=");
                String r = i < 0 ? "" : b.substring(i + 6).trim();
                if (!r.startsWith("{")) r = URLDecoder.decode(r, StandardCharsets.UTF_8).trim();
                if (!r.startsWith("{") || !r.endsWith("}")) return text(x, 400, "");
                synchronized (bugs) { bugs.add(r); }
                return json(x, 200, "{\"ok\":1}");
            }
            case "addEvent": {
                String e = q.getOrDefault("error", "").replace("\n", " ");
                synchronized (events) { events.add(e); }
                return json(x, 200, "{\"ok\":1}");
            }
            default:
                return text(x, 400, "");
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    static String read(String name) {
        try {
            return Files.readString(data.resolve(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static int json(HttpExchange x, int st, String s) throws IOException {
        if (s == null) return text(x, 404, "");
        return send(x, st, "application/json", s.getBytes(StandardCharsets.UTF_8));
    }

    static int trimmed(HttpExchange x, String s) throws IOException {
        return s == null ? text(x, 404, "") : text(x, 200, s.trim());
    }

    static int text(HttpExchange x, int st, String s) throws IOException {
        return send(x, st, "text/plain", s.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange x, int st, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type.startsWith("image/") ? type : type + "; charset=utf-8");
        x.sendResponseHeaders(st, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        return st;
    }
}
