/*
 * Stand-in for the training server the app talks to (it cannot be had here): answers the
 * endpoints of api/IApiService that the app calls, on 127.0.0.1 ports 9099 and 9093 (API, both
 * the same) and 9092 (files), and the web pages it opens on 9090 (certificate) and 81 (agreement,
 * privacy), working on the seed data in stubs/server/data. The app's host names
 * reach it through stubs/hosts (-Djdk.net.hosts.file).
 */
package com.evleria.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrainingServer {

    static final int API_PORT = 9099, DAILY_PORT = 9093, FILE_PORT = 9092, CERT_PORT = 9090, PAGE_PORT = 81;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static TrainingServer instance;

    final Store store;
    final Map<String, Integer> tokens = new HashMap<>();
    private final Api api;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    private TrainingServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        api = new Api(this);
    }

    /** Starts the server once per JVM; returns at once if it runs already (here or in another class loader). */
    public static synchronized void start() {
        if (instance != null) return;
        TrainingServer server;
        try {
            server = new TrainingServer(Store.findDataDir());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data", e);
        }
        try {
            server.listen();
        } catch (BindException e) {
            server.stop();
            return; // another instance holds the ports
        } catch (IOException e) {
            server.stop();
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        instance = server;
    }

    /** Goes back to the seed data (tokens stay valid). Works on an instance started by another class loader too. */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance.store) {
                try {
                    instance.store.reload();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return;
        }
        call("POST", "stub/reset", null, null);
    }

    /** Logs in over HTTP and returns the token the server hands out, or null when the login fails. */
    public static String login(String username, String password) {
        return call("POST", "loginAuthenticate", "username=" + enc(username) + "&password=" + enc(password), "Token");
    }

    /** The current state of one data file (users, home, library, courses, exams, seminars, certificates) as JSON. */
    public static String data(String file) {
        return call("GET", "stub/data/" + file, null, null);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (instance == null) {
            System.out.println("stand-in training server: ports already in use (another instance runs)");
            return;
        }
        System.out.println("stand-in training server on 127.0.0.1:" + API_PORT + ", " + DAILY_PORT + " (API), "
                + FILE_PORT + " (files), " + CERT_PORT + (instance.servers.size() == 5 ? " and " + PAGE_PORT : "") + " (pages), data "
                + instance.store.dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private void listen() throws IOException {
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getLoopbackAddress();
        for (int port : new int[]{API_PORT, DAILY_PORT, FILE_PORT, CERT_PORT, PAGE_PORT}) {
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(lo, port), 50);
            } catch (BindException e) {
                if (port != PAGE_PORT) throw e;
                System.out.println("stand-in training server: the agreement and privacy pages need port " + PAGE_PORT + " (as root)");
                continue;
            }
            servers.add(s);
            if (port == FILE_PORT) s.createContext("/", this::serveFile);
            else if (port == CERT_PORT) s.createContext("/", this::serveCertificate);
            else if (port == PAGE_PORT) s.createContext("/", this::servePage);
            else s.createContext("/", this::serveApi);
            s.setExecutor(pool);
        }
        // The dispatcher threads inherit daemon status from the thread that starts them, so a
        // test JVM can still exit while the server runs.
        Thread starter = new Thread(() -> {
            for (HttpServer s : servers) s.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    // ---- API port ----

    /** A failed request: answered as HTTP 200 with {status, msg, result:null}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }

        Fail(String msg) {
            this(500, msg);
        }
    }

    /** One request: merged query and form parameters, the caller's user id once the token is checked. */
    static final class Ctx {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final HttpExchange ex;
        int userId;
        String msg = "操作成功";
        String token;

        Ctx(HttpExchange ex, String path) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int id(String key) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                throw new Fail("参数" + key + "错误");
            }
        }

        int optInt(String key, int def) {
            String v = p(key);
            if (v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Part {
        String filename, contentType;
        byte[] data;
    }

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Ctx c = new Ctx(ex, path);
            parseQuery(ex.getRequestURI().getRawQuery(), c.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), c.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, c);
            }
            if (path.startsWith("stub/")) {
                control(c);
                return;
            }
            Api.Handler h = api.route(c.method, path);
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + c.method + " /" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement reply;
            synchronized (store) {
                try {
                    if (!path.equals("loginAuthenticate")) authenticate(c);
                    JsonElement result = h.handle(c);
                    reply = path.equals("files/upload") ? result : envelope(200, c.msg, result);
                } catch (Fail f) {
                    reply = envelope(f.status, f.getMessage(), JsonNull.INSTANCE);
                }
            }
            if (c.token != null) ex.getResponseHeaders().set("Token", c.token);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void authenticate(Ctx c) {
        String token = c.ex.getRequestHeaders().getFirst("Token");
        Integer uid = token == null ? null : tokens.get(token.trim());
        if (uid == null || store.byId("users", "users", uid) == null) throw new Fail(401, "登录已过期，请重新登录");
        c.userId = uid;
    }

    /** Issues a fresh token for a user; sent back in the Token response header. */
    void issueToken(Ctx c, int userId) {
        c.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(c.token, userId);
    }

    static JsonObject envelope(int status, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    /** Test support, no token: POST stub/reset goes back to the seed, GET stub/data/NAME shows one data file. */
    private void control(Ctx c) throws IOException {
        String out;
        synchronized (store) {
            if (c.path.equals("stub/reset")) {
                store.reload();
                out = "{\"status\":200}";
            } else {
                JsonObject root = c.path.startsWith("stub/data/") ? store.roots.get(c.path.substring(10)) : null;
                if (root == null) {
                    send(c.ex, 404, "text/plain", "unknown data file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = GSON.toJson(root);
            }
        }
        send(c.ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    // ---- file port ----

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            byte[] data;
            synchronized (store) {
                data = store.uploads.get(path);
            }
            if (data == null) {
                File base = new File(store.dataDir, "files").getCanonicalFile();
                File f = new File(store.dataDir, path.replaceAll("^/+", "")).getCanonicalFile();
                if (f.isFile() && f.getPath().startsWith(base.getPath() + File.separator)) data = Files.readAllBytes(f.toPath());
            }
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Type", contentType(path));
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, contentType(path), data);
            }
        } finally {
            ex.close();
        }
    }

    // ---- web pages ----

    /** The certificate page (index.html?userId=&certificateId=): that user's certificate, or 404. */
    private void serveCertificate(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            String page = null;
            synchronized (store) {
                for (JsonObject cert : Store.objects(store.arr("certificates", "certificates"))) {
                    if (String.valueOf(Store.i(cert, "id")).equals(q.get("certificateId"))
                            && String.valueOf(Store.i(cert, "userId")).equals(q.get("userId"))) {
                        JsonObject user = store.byId("users", "users", Store.i(cert, "userId"));
                        page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>证书</title></head><body>"
                                + "<h1>" + Store.s(cert, "title") + "</h1>"
                                + "<p>证书编号：" + Store.s(cert, "code") + "</p>"
                                + "<p>持证人：" + Store.s(user, "realname") + "</p>"
                                + "<p>发证单位：" + Store.s(cert, "organizationName") + "</p>"
                                + "<p>发证日期：" + Store.s(cert, "createDate") + "</p></body></html>";
                    }
                }
            }
            if (page == null) send(ex, 404, "text/plain; charset=utf-8", "no such certificate".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The agreement (docs.example) and privacy (help.example) pages, from data/agreement.html and data/privacy.html. */
    private void servePage(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            File f = new File(store.dataDir, host.startsWith("help.") ? "privacy.html" : "agreement.html");
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
        } finally {
            ex.close();
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---- plumbing ----

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: file parts go to c.parts, plain fields to c.params. */
    static void parseMultipart(byte[] body, String type, Ctx c) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (part.filename != null) c.parts.put(name, part);
                else c.params.put(name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the running server on the loopback API port; returns the named response header, or the body when header is null. */
    private static String call(String method, String path, String form, String header) {
        try {
            URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), API_PORT, "/" + path);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("POST")) {
                con.setDoOutput(true);
                con.getOutputStream().close();
            }
            try (InputStream in = con.getInputStream()) {
                String bodyText = new String(readAll(in), StandardCharsets.UTF_8);
                return header != null ? con.getHeaderField(header) : bodyText;
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server not reachable: " + e, e);
        }
    }
}
