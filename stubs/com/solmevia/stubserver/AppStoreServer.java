// Stand-in for the app store's HTTP server and the hosts beside it (the lego text-audit server, the
// bocote tracking host, image and APK download hosts), which can't be had here. One JDK HttpServer on
// 127.0.0.1 answers them all from AppStoreData:
//   POST /api/v1/{did}/polaris/b4/appstore/<path>   store API, {"code","data","msg","timestamp"}
//   POST /api/v1/{did}/polaris/receive/app/event   app events (recorded)
//   POST /a/content_ext/audit, /a/content_ext/batchAuditImage   audit, {"result_code","data"}
//   POST /api/1/data/tracking, /app/collection/v2, /ekko/api/app/log   tracking (recorded)
//   GET  /apk/..., /profile/...   generated files (Range supported), /img/<name>.png placeholder
//        images, /privacy/... a plain page
// In-process: new AppStoreServer().start(0).baseUrl(); as a process: main([port [data file]]).
package com.solmevia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppStoreServer {

    public static final String DEFAULT_DATA = "stubs/server/appstore-data.json";
    private static final Pattern STORE_API = Pattern.compile("^/api/v1/[^/]*/polaris/b4/appstore/(.+)$");
    private static final Pattern EVENT_API = Pattern.compile("^/api/v1/[^/]*/polaris/receive/app/event$");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final int[] COLOURS = {0x2E86DE, 0xE67E22, 0x27AE60, 0x8E44AD, 0xC0392B, 0x16A085, 0xD4AC0D, 0x34495E};

    private final Path dataFile;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private AppStoreData data;

    /** Reads the data file named by the system property "stubserver.data", else DEFAULT_DATA. */
    public AppStoreServer() {
        this(System.getProperty("stubserver.data", DEFAULT_DATA));
    }

    public AppStoreServer(String dataFile) {
        this.dataFile = Paths.get(dataFile);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and loads the data with this server's base URL. */
    public synchronized AppStoreServer start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = new AppStoreData(dataFile, baseUrl());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The reports received so far (cmd results, app events, tracking), each {"kind","body"}. */
    public List<JSONObject> received() {
        synchronized (data) {
            return new ArrayList<>(data.received);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                get(exchange, path);
                return;
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            Matcher store = STORE_API.matcher(path);
            if (store.matches()) {
                AppStoreData.Reply reply = data.handle(store.group(1), json(raw), query(exchange, "access_token"));
                if (reply == null) {
                    send(exchange, 404, "application/json", envelope(404, null, "no such endpoint").toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", envelope(reply.code, reply.data, reply.msg).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (EVENT_API.matcher(path).matches()) {
                data.record("app/event", json(raw));
                send(exchange, 200, "application/json", envelope(0, new JSONObject(), "success").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/a/content_ext/audit")) {
                JSONObject body = json(raw);
                String content = body.optString("text") + "\n" + body.optString("image");
                sendLego(exchange, data.audit(body.optString("content_type"), content));
            } else if (path.endsWith("/a/content_ext/batchAuditImage")) {
                JSONObject body = json(raw);
                JSONArray results = new JSONArray();
                for (String list : new String[]{"text_list", "image_list"}) {
                    JSONArray items = body.optJSONArray(list);
                    for (int i = 0; items != null && i < items.length(); i++) results.put(data.audit(body.optString("content_type"), items.optString(i)));
                }
                sendLego(exchange, results);
            } else if (path.endsWith("/api/1/data/tracking") || path.endsWith("/app/collection/v2") || path.endsWith("/ekko/api/app/log")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                data.record(path.substring(1), type != null && type.startsWith("application/json") && !"gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                        ? new String(raw, StandardCharsets.UTF_8) : raw.length + " bytes");
                sendLego(exchange, new JSONObject());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        AppStoreData.Blob blob = data.files.get(path);
        if (blob != null) {
            byte[] bytes = blob.bytes();
            int from = 0, to = bytes.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("ETag", "\"" + blob.md5 + "\"");
            // Only a header with a single range is served in part: a header with several ranges,
            // such as "bytes=0-9,20-29", does not match RANGE and gets the whole file with 200.
            // HTTP would also allow a multipart/byteranges 206 for it, but lets a server ignore
            // Range this way.
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, bytes.length - Integer.parseInt(m.group(2)));
                } else {
                    from = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                if (from > to) {
                    exchange.getResponseHeaders().add("Content-Range", "bytes */" + bytes.length);
                    send(exchange, 416, "application/octet-stream", new byte[0]);
                    return;
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                send(exchange, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(bytes, from, to + 1));
            } else {
                send(exchange, 200, "application/vnd.android.package-archive", bytes);
            }
        } else if (path.startsWith("/img/")) {
            String name = path.substring(5);
            boolean wide = name.startsWith("bg_") || name.startsWith("banner_");
            send(exchange, 200, "image/png", images.computeIfAbsent(name, n -> png(wide ? 320 : 96, wide ? 180 : 96, COLOURS[Math.floorMod(n.hashCode(), COLOURS.length)])));
        } else if (path.startsWith("/privacy/")) {
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Privacy policy</h1><p>" + path.substring(9)
                    + "</p><p>This app keeps your data on the car.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject envelope(int code, Object data, String msg) throws org.json.JSONException {
        JSONObject out = new JSONObject().put("code", code).put("msg", msg).put("timestamp", System.currentTimeMillis());
        return data == null ? out : out.put("data", data);
    }

    private static void sendLego(HttpExchange exchange, Object data) throws Exception {
        JSONObject out = new JSONObject().put("result_code", "success").put("data", data).put("server_time", System.currentTimeMillis());
        send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject json(byte[] raw) throws org.json.JSONException {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return "";
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Runs the stand-in as its own process: main([port [data file]]); port 0 picks a free one. */
    public static void main(String[] args) throws Exception {
        AppStoreServer server = new AppStoreServer(args.length > 1 ? args[1] : System.getProperty("stubserver.data", DEFAULT_DATA))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("AppStoreServer listening on " + server.baseUrl());
    }
}
