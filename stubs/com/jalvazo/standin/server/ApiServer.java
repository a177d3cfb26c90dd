/*
 * Stand-in for the app's servers, which can't be had here: the API host (parent UrlController.kidHostUrl),
 * the upload domains of both UrlControllers (/api/Upload/images, /api/Upload/uploadfile3, and GET of
 * what was uploaded under /files/; GET /api/Upload/list?Dir=d lists the latest upload of each Name
 * sent to uploadfile3 with that Dir, e.g. liketime's cloud backups), the WebSocket notify URL
 * (NotifyServer) and the daily-words service that TodayCardActivity reads (/dsapi). Everything is kept in memory (Backend).
 * The app is pointed at it by the system property app.server, e.g. -Dapp.server=http://127.0.0.1:5013.
 * Run alone: java ... com.jalvazo.standin.server.ApiServer [port]   (default 5013)
 */
package com.jalvazo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves HTTP on the loopback address and connects the other two parts. The constructor builds
 * Backend, hands it the NotifyServer it pushes through, opens that socket server (stopping HTTP
 * again if opening fails) and preloads one solid-colour PNG per card colour. After that it routes
 * every request to handle. handle reads the whole body, then picks a branch by method and path:
 * for GET, the daily words, the upload listing or a stored file; for POST, the two upload
 * endpoints, or any other path parsed as JSON and answered by Backend.answer. A null answer
 * becomes a 404, and a RuntimeException becomes a 500. Uploads are kept as bytes under
 * /files/<sequence>/<sanitised name>, and an uploadfile3 call with both Dir and Name fields also
 * records its path in dirs, so the listing returns the newest upload per Name. start and stop
 * guard a single static instance, so repeated starts share one server.
 */
public final class ApiServer {
    private static final String JSON = "application/json;charset=utf-8";
    /** The today cards' pictures: one plain colour each. */
    private static final Color[] CARD_COLORS = {
        new Color(0x4A90D9), new Color(0x2CC986), new Color(0xF5A623), new Color(0xD0021B), new Color(0x9013FE)
    };
    private static ApiServer running;

    private final HttpServer http;
    private final NotifyServer ws;
    private final Backend backend;
    private final String baseUrl;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong fileSeq = new AtomicLong();
    /** Dir of an uploadfile3 upload -> its Name -> the path of the latest file. */
    private final Map<String, Map<String, String>> dirs = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(baseUrl, CARD_COLORS.length);
        ws = new NotifyServer(backend);
        backend.notify = ws;
        try {
            ws.open();
        } catch (RuntimeException | InterruptedException e) {
            http.stop(0);
            throw e;
        }
        for (int i = 0; i < CARD_COLORS.length; i++) files.put("/files/card/" + i + ".png", png(CARD_COLORS[i]));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-api");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its base URL; a running one is reused. */
    public static synchronized String start(int port) throws IOException, InterruptedException {
        if (running == null) running = new ApiServer(port);
        return running.baseUrl;
    }

    /** Stops the running server; its state is gone. */
    public static synchronized void stop() throws InterruptedException {
        if (running == null) return;
        running.http.stop(0);
        running.ws.stop(1000);
        running = null;
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 5013);
        System.out.println("Stand-in API server on " + url + " (point the app at it with -Dapp.server=" + url + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET"), post = ex.getRequestMethod().equals("POST");
            byte[] body = readAll(ex.getRequestBody());
            if (get && path.equals("/dsapi")) {
                send(ex, 200, JSON, backend.dailyQuote().toString().getBytes(StandardCharsets.UTF_8));
            } else if (get && path.equals("/api/Upload/list")) {
                String q = String.valueOf(ex.getRequestURI().getQuery());
                JsonArray a = new JsonArray();
                dirs.getOrDefault(q.startsWith("Dir=") ? q.substring(4) : "", new ConcurrentHashMap<>()).values().forEach(a::add);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("IsSuccess", true);
                rsp.add("Paths", a);
                send(ex, 200, JSON, rsp.toString().getBytes(StandardCharsets.UTF_8));
            } else if (get && files.containsKey(path)) {
                send(ex, 200, contentType(path), files.get(path));
            } else if (post && path.equals("/api/Upload/images")) {
                List<String> paths = upload(ex, body, false);
                JsonObject rsp = new JsonObject();
                JsonArray a = new JsonArray();
                paths.forEach(a::add);
                rsp.addProperty("IsSuccess", !paths.isEmpty());
                rsp.add("Paths", a);
                rsp.addProperty("Message", paths.isEmpty() ? "没有上传文件" : "");
                send(ex, 200, JSON, rsp.toString().getBytes(StandardCharsets.UTF_8));
            } else if (post && path.equals("/api/Upload/uploadfile3")) {
                List<String> paths = upload(ex, body, true);
                send(ex, 200, "text/plain;charset=utf-8", (paths.isEmpty() ? "没有上传文件" : paths.get(0)).getBytes(StandardCharsets.UTF_8));
            } else if (post) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject req;
                try {
                    req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    req = null;
                }
                JsonObject rsp = req == null ? backend.obj("Code", "ParamsError", "Msg", "请求不是JSON", "IsSuccess", false)
                    : backend.answer(path, req);
                if (rsp == null) send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, JSON, rsp.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "500".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Keeps each file of a multipart/form-data upload (or a raw body as one file) and returns the
     * paths it is served under. With useName, the form field Name names the file, as Uploader.uploadFile sends it.
     */
    private List<String> upload(HttpExchange ex, byte[] body, boolean useName) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1), fields, names, contents);
        } else if (body.length > 0) {
            names.add("file");
            contents.add(body);
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            if (useName && fields.containsKey("Name")) {
                int dot = name.lastIndexOf('.');
                name = fields.get("Name") + (dot >= 0 ? name.substring(dot) : "");
            }
            String path = "/files/" + fileSeq.incrementAndGet() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, contents.get(i));
            paths.add(path);
            if (useName && fields.containsKey("Dir") && fields.containsKey("Name")) {
                dirs.computeIfAbsent(fields.get("Dir"), d -> new ConcurrentHashMap<>()).put(fields.get("Name"), path);
            }
        }
        return paths;
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> fields, List<String> names, List<byte[]> contents) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                names.add(fileName.isEmpty() ? "file" : fileName);
                contents.add(content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
