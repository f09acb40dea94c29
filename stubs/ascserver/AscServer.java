/*
 * A stand-in for the ASC server (ASCSERVER_URL + /ascpubserver) used by the
 * app's tests and start run, answering from its own data files: one file per
 * game, data/<gameId>_<channelId>.json, and downloadable files in data/files/.
 *
 * Requests are POSTs with one form field "signature" = key + Base64(DESede
 * encryption of a JSON object with the 24-char key), as the app sends them.
 */
package ascserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AscServer {
    private static final String ROOT = "/ascpubserver";

    private static HttpServer server;
    private static Map<String, JSONObject> games = new HashMap<>();
    private static Map<String, List<String>> records = new HashMap<>();

    public static synchronized int start(int port) {
        if (server != null) {
            return server.getAddress().getPort();
        }
        reload();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext(ROOT, AscServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ascserver");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so that its dispatcher thread is a daemon too
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException("ascserver cannot start on port " + port, e);
        }
        System.out.println("[ascserver] listening on http://127.0.0.1:" + server.getAddress().getPort() + ROOT);
        return server.getAddress().getPort();
    }

    public static synchronized void reload() {
        games = new HashMap<>();
        records = new HashMap<>();
        File[] files = dataDir().listFiles();
        if (files == null) {
            System.out.println("[ascserver] no data directory " + dataDir().getAbsolutePath());
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (!name.matches("\\d+_\\d+\\.json")) {
                continue;
            }
            try {
                games.put(name.substring(0, name.length() - 5),
                        new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                System.out.println("[ascserver] cannot read " + f + ": " + e);
            }
        }
        System.out.println("[ascserver] loaded games " + games.keySet() + " from " + dataDir().getPath());
    }

    public static synchronized JSONObject game(String gameId, String channelId) {
        return games.get(gameId + "_" + channelId);
    }

    public static synchronized List<String> records(String path) {
        List<String> list = records.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        Thread.currentThread().join();
    }

    private static File dataDir() {
        return new File(System.getProperty("ascserver.data", "stubs/ascserver/data"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(ROOT + "/files/")) {
                sendFile(ex, path.substring((ROOT + "/files/").length()));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            JSONObject answer = answer(path, host, body);
            int code = answer == null ? 404 : 200;
            if (answer == null) {
                answer = new JSONObject().put("status", 404).put("msg", "unknown path");
            }
            System.out.println("[ascserver] " + ex.getRequestMethod() + " " + path + " -> " + answer);
            send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[ascserver] error: " + e);
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JSONObject answer(String path, String host, String body) throws Exception {
        String endpoint = path.substring(ROOT.length());
        if (!List.of("/advert/downAdConfigure", "/advert/downPromoGames", "/advert/collectUserAdData",
                "/obb/downUrl", "/obb/collectDownload", "/gift/exchange").contains(endpoint)) {
            return null;
        }
        JSONObject req = decrypt(body);
        if (req == null) {
            return status(400, "bad signature");
        }
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(req.toString());
        System.out.println("[ascserver] " + path + " got " + req);
        String gameId = req.optString("gameId");
        String channelId = req.optString("channelId");
        JSONObject game = games.get(gameId + "_" + channelId);
        if (game == null) {
            return status(404, "unknown game");
        }
        switch (endpoint) {
            case "/advert/downAdConfigure":
                return ok(withIds(game.getJSONObject("adConfig"), gameId, channelId));
            case "/advert/downPromoGames":
                return ok(withIds(game.getJSONObject("promo"), gameId, channelId));
            case "/obb/downUrl":
                String name = game.getJSONObject("downloads").optString(req.optString("part"), "");
                File file = new File(new File(dataDir(), "files"), name);
                if (name.isEmpty() || !file.isFile()) {
                    return status(404, "unknown part");
                }
                JSONObject data = withIds(new JSONObject(), gameId, channelId);
                data.put("qiniuUrl", "http://" + host + ROOT + "/files/" + name);
                data.put("fileSize", String.valueOf(file.length()));
                data.put("gameToken", md5(Files.readAllBytes(file.toPath())));
                data.put("qiniuKey", name);
                return ok(data);
            case "/gift/exchange":
                String code = req.optString("giftCode");
                JSONObject gifts = game.getJSONObject("gifts");
                if (!gifts.has(code)) {
                    return status(404, "gift code not found");
                }
                return ok(new JSONObject().put("giftCode", code).put("gift", gifts.getString(code)));
            default:
                return status(200, "ok");
        }
    }

    private static JSONObject decrypt(String body) {
        try {
            String sig = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("signature")) {
                    sig = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            if (sig == null || sig.length() <= 24) {
                return null;
            }
            // a '+' sent without URL encoding comes back as a space
            String text = sig.substring(24).replace(' ', '+');
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(sig.substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text));
            return new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[ascserver] cannot decrypt: " + e);
            return null;
        }
    }

    private static JSONObject withIds(JSONObject source, String gameId, String channelId) throws Exception {
        JSONObject copy = new JSONObject(source.toString());
        copy.put("gameId", Long.parseLong(gameId));
        copy.put("channelId", Long.parseLong(channelId));
        return copy;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return status(200, "ok").put("data", data);
    }

    private static JSONObject status(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir(), "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
            System.out.println("[ascserver] GET files/" + name + " -> 404");
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println("[ascserver] GET files/" + name + " -> 200, " + file.length() + " bytes");
        send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
