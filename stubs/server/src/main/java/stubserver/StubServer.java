// Stand-in for the family-album backend (the gateway, push bind-info, task-center, AR/event,
// AI-category and version services), which cannot be reached here. A JDK HttpServer on 127.0.0.1
// with an in-memory Store: POST <any prefix>/<interface name> takes and answers JSON (see Api),
// POST/PUT upload/<taskID> receives file bytes (raw with a Range header, or multipart), and
// GET download/<contentID> serves them back (Range supported). POST analytics/v1/event records
// usage events and POST ots/api/rest-<v>/control/<domain> serves the A/B tests (see Api.analytics);
// POST admin/<name> sets up server-side data (adverts, tests, a TV's login QR code), reads what a
// TV would poll, and lists recorded events and messages. Other GETs and the passport forms (pass/)
// are web pages (see Pages; the cloud-disk grant pages in Peltetec). Only the
// JDK and Gson are used, so tests can start it in-process; main() runs it from the command line on
// -Dmcloud.port (18080).
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store = new Store();
    private final Api api;
    private final Peltetec peltetec;
    private final Pages pages = new Pages(store);

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        api = new Api(store, this);
        peltetec = new Peltetec(store, this);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 picks a free one) and returns it running. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Root URL with a trailing slash; any path prefix in front of an interface name is accepted. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("mcloud.port", 18080));
        System.out.println("family-album stand-in listening on " + s.baseUrl());
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            String method = ex.getRequestMethod();
            int up = path.indexOf("/upload/");
            int down = path.indexOf("/download/");
            if (up >= 0 && ("POST".equals(method) || "PUT".equals(method))) {
                upload(ex, path.substring(up + 8).split("/")[0]);
            } else if (down >= 0 && ("GET".equals(method) || "HEAD".equals(method))) {
                download(ex, path.substring(down + 10).split("/")[0]);
            } else if ("POST".equals(method) && path.contains("/peltetec/") && !path.contains("/peltetec/auth/")) {
                JsonObject req = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject rsp;
                synchronized (store) {
                    rsp = peltetec.call(path, req);
                }
                send(ex, 200, "application/json;charset=UTF-8", rsp.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.contains("/albumApi/template/") && path.endsWith("/material.zip")) {
                String[] parts = path.split("/");
                send(ex, 200, "application/zip", Templates.material(parts[parts.length - 2]));
            } else if ("GET".equals(method) && path.endsWith("/template/queryList")) {
                send(ex, 200, "application/json;charset=UTF-8", Templates.queryList(baseUrl()).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && (path.endsWith("/analytics/v1/event") || path.contains("/ots/api/"))) {
                byte[] body = readAll(ex.getRequestBody());
                JsonElement rsp;
                synchronized (store) {
                    rsp = api.analytics(path, new String(body, StandardCharsets.UTF_8));
                }
                send(ex, 200, "application/json;charset=UTF-8", rsp.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || path.contains("/pass/") || path.contains("/peltetec/auth/")) {
                // web pages; a form posts its fields url-encoded
                String raw = "POST".equals(method) ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
                Map<String, String> form = new HashMap<>();
                for (String kv : raw == null ? new String[0] : raw.split("&")) {
                    String[] p = kv.split("=", 2);
                    if (p.length == 2) form.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
                }
                String page;
                synchronized (store) {
                    page = path.contains("/peltetec/") && !path.contains("/static/") ? peltetec.web(path, "POST".equals(method)) : pages.page(path, form);
                }
                if (page == null) send(ex, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (page.startsWith("{") ? "application/json" : "text/html") + ";charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method)) {
                String name = path.substring(path.lastIndexOf('/') + 1).trim();
                if (path.contains("/bindinfos/action/")) name = "bindinfos." + name;
                if (path.contains("/admin/")) name = "admin." + name;
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject req = new JsonObject();
                if (type != null && type.startsWith("multipart/")) {
                    byte[] file = multipartFile(body, type);
                    req.addProperty("_multipartBytes", file.length);
                    req.addProperty("_multipartFile", Base64.getEncoder().encodeToString(file));
                    for (String field : new String[]{"account", "cloudId"}) req.addProperty(field, multipartField(body, field));
                } else {
                    try {
                        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                        if (e != null && e.isJsonObject()) req = e.getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // not JSON (raw psbo/sign bodies): answered from the empty request
                    }
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                JsonObject rsp;
                synchronized (store) {
                    rsp = api.call(name, req, auth);
                }
                send(ex, 200, "application/json;charset=UTF-8", new GsonBuilder().disableHtmlEscaping().create().toJson(rsp).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Writes the bytes of an upload task at the offset the Range header names; XML result like the real upload host. */
    private void upload(HttpExchange ex, String taskID) throws IOException {
        // A client that stops mid-body (a paused upload) keeps what already arrived, as the real
        // upload host does, so the next request resumes from that offset.
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        boolean broken = false;
        try {
            copy(ex.getRequestBody(), received);
        } catch (IOException e) {
            broken = true;
        }
        byte[] body = received.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            if (broken) return;
            body = multipartFile(body, type);
        }
        long offset = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) range = ex.getRequestHeaders().getFirst("Content-Range");
        if (range != null) {
            String r = range.replaceAll("[^0-9-]", " ").trim();
            if (!r.isEmpty() && Character.isDigit(r.charAt(0))) offset = Long.parseLong(r.split("[ -]")[0]);
        }
        String code;
        synchronized (store) {
            code = api.receive(taskID, offset, body);
        }
        if (broken) {
            ex.close();
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><resultCode>" + code
                + "</resultCode><resultDesc>" + ("0".equals(code) ? "success" : "no such upload task") + "</resultDesc></result>";
        send(ex, "0".equals(code) ? 200 : 404, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex, String contentID) throws IOException {
        byte[] data;
        JsonObject c;
        synchronized (store) {
            data = store.bytes.get(contentID);
            c = store.contents.get(contentID);
        }
        if (data == null || c == null) {
            send(ex, 404, "text/plain", "no such content".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int from = 0;
        int to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            // A start at or past the end of the data is clamped to the length, so the request gets
            // a 206 with an empty body and "Content-Range: bytes L-(L-1)/L". A server following
            // RFC 7233 would answer 416 Range Not Satisfiable instead.
            if (!r[0].isEmpty()) from = (int) Math.min(Long.parseLong(r[0].trim()), data.length);
            // A suffix range such as "bytes=-500" leaves the start at 0 and uses 500 as the last
            // index, so it returns the first 501 bytes. RFC 7233 reads that form as the last 500
            // bytes.
            if (r.length > 1 && !r[1].trim().isEmpty()) to = (int) Math.min(Long.parseLong(r[1].trim()), data.length - 1L);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(data, from, part, 0, part.length);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + enc(c.get("contentName").getAsString()) + "\"");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", Store.mimeOf(c.get("contentSuffix").getAsString()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, partial ? 206 : 200, Store.mimeOf(c.get("contentSuffix").getAsString()), part);
    }

    /** Bytes of the first part carrying a filename (or the first part) of a multipart body. */
    static byte[] multipartFile(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return body;
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) next = body.length;
            byte[] part = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, part, 0, part.length);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) return part;
            if (first == null) first = part;
            pos = next < body.length ? next + 2 : -1;
        }
        return first == null ? new byte[0] : first;
    }

    /** Text of the plain form field with this name in a multipart body, or "" when absent. */
    static String multipartField(byte[] body, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"\r\n");
        if (at < 0) return "";
        int start = text.indexOf("\r\n\r\n", at) + 4;
        return new String(body, start, text.indexOf("\r\n--", start) - start, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
