/*
 * Stand-in for the game's servers (ServerConfig.buildUrls: version list, update zips, push content,
 * role info, device uploads) and the SDK's servers (FGConstants: version info, FB config, error log),
 * for the start and the tests: one small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver).
 * Updates are the zips named <name>_<version>.zip, and SDK plugins fgmini_<versionCode>.apk, in the
 * folder it is given. It keeps every request it gets so that tests can check what was sent.
 */
package com.zalrilin.qile.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalServer {
    public static final String VERSION_LIST = "/qile/server/getChannelVersion.php";
    public static final String PUSH_CONTENT = "/qile/server/getPushContent.php";
    public static final String ROLE_INFO = "/service/role_info";
    public static final String USER_DEV = "/qile/server/userDev.php";
    public static final String USER_DEVICE = "/qile/server/userDeviced.php";
    public static final String UPDATES = "/update/";
    public static final String SDK_CONFIG = "/mobile/get/config";
    public static final String SDK_FB_CONFIG = "/mobile/get/fbconfig";
    public static final String SDK_ERROR_LOG = "/errorlog/sdk";
    /** The key the SDK signs its requests with. */
    static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
    private static final Pattern UPDATE_ZIP = Pattern.compile(".*_(\\d+)\\.zip");
    private static final Pattern SDK_APK = Pattern.compile("fgmini_(\\d+)\\.apk");

    /** One request as received: query and form parameters together, and the raw body. */
    public record Request(String method, String path, Map<String, String> params, String body) {}

    private final HttpServer server;
    private final ExecutorService executor;
    private final File updateDir;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, List<JSONObject>> pushes = new ConcurrentHashMap<>();
    private final Map<String, Long> roleCreateTimes = new ConcurrentHashMap<>();

    /** Port 0 picks a free port. */
    public LocalServer(int port, File updateDir) throws IOException {
        this.updateDir = updateDir;
        updateDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return requests;
    }

    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.path().equals(path)) list.add(r);
        }
        return list;
    }

    /** Writes res_<version>.zip with the given entries into the update folder. */
    public File addUpdate(int version, Map<String, byte[]> entries) throws IOException {
        File zip = new File(updateDir, "res_" + version + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return zip;
    }

    /** A notice that the push content of typeId (the game's version code) will list. */
    public void addPush(String typeId, String title, String content) {
        try {
            pushes.computeIfAbsent(typeId, k -> new CopyOnWriteArrayList<>())
                    .add(new JSONObject().put("title", title).put("content", content));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) params.putAll(parse(body));
        requests.add(new Request(ex.getRequestMethod(), path, params, body));
        int status = 200;
        byte[] reply;
        try {
            if (path.startsWith(UPDATES) && new File(updateDir, path.substring(UPDATES.length())).isFile()) {
                reply = Files.readAllBytes(new File(updateDir, path.substring(UPDATES.length())).toPath());
            } else {
                String text = reply(path, params);
                if (text == null) {
                    status = 404;
                    text = "";
                }
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private String reply(String path, Map<String, String> params) throws IOException, JSONException {
        switch (path) {
            case VERSION_LIST:
                return versionList(Integer.parseInt(params.get("version"))).toString();
            case PUSH_CONTENT:
                return new JSONArray(pushes.getOrDefault(params.get("type_id"), List.of())).toString();
            case ROLE_INFO:
                return new JSONObject().put("create_time", String.valueOf(createTime(params))).toString();
            case USER_DEVICE:
                createTime(params);
                return "ok";
            case USER_DEV:
                return "ok";
            case SDK_CONFIG:
                return sdkReply(signed(params, "version", "sdkVersion", "gamecode", "platform", "comefrom"),
                        versionInfo(params)).toString();
            case SDK_FB_CONFIG:
                return sdkReply(true, new JSONObject().put("isShowFB", 0)).toString();
            case SDK_ERROR_LOG:
                return sdkReply(signed(params), null).toString();
            default:
                return null;
        }
    }

    /** The updates newer than the version asked for, oldest first, in VersionCheckRunnable's keys. */
    private JSONArray versionList(int version) throws IOException, JSONException {
        Map<Integer, File> zips = new TreeMap<>();
        for (File f : listUpdates()) {
            Matcher m = UPDATE_ZIP.matcher(f.getName());
            if (m.matches() && Integer.parseInt(m.group(1)) > version) zips.put(Integer.parseInt(m.group(1)), f);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, File> e : zips.entrySet()) {
            int files = 0;
            try (ZipFile zip = new ZipFile(e.getValue())) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (!entry.isDirectory()) files++;
                }
            }
            list.put(new JSONObject().put("version", e.getKey()).put("filesCount", files)
                    .put("versionCheckURL", baseUrl() + UPDATES + e.getValue().getName()));
        }
        return list;
    }

    /** FGCheckVersionAction's version info: no newer game package; the newest fgmini_N.apk if N is newer. */
    private JSONObject versionInfo(Map<String, String> params) throws IOException, JSONException {
        int sdkVersion = Integer.parseInt(params.get("sdkVersion"));
        File newest = null;
        int newestVersion = sdkVersion;
        for (File f : listUpdates()) {
            Matcher m = SDK_APK.matcher(f.getName());
            if (m.matches() && Integer.parseInt(m.group(1)) > newestVersion) {
                newestVersion = Integer.parseInt(m.group(1));
                newest = f;
            }
        }
        JSONObject data = new JSONObject().put("packageUpdate", 0).put("showPackageUpdateView", 0)
                .put("updateContent", "").put("newestPackageVersion", Integer.parseInt(params.get("version")))
                .put("isShowFb", 0).put("sdkNewestVersion", newestVersion).put("sdkUpdate", newest == null ? 0 : 1)
                .put("isAppointLanguage", 0).put("showNotice", 0);
        if (newest != null) {
            data.put("sdkUpdateUrl", baseUrl() + UPDATES + newest.getName()).put("fileName", newest.getName())
                    .put("fileSize", newest.length()).put("sdkFileKey", md5(Files.readAllBytes(newest.toPath())));
        }
        return data;
    }

    private static JSONObject sdkReply(boolean signed, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", signed ? 1000 : 1001)
                .put("message", signed ? "success" : "signature error");
        return signed && data != null ? reply.put("data", data) : reply;
    }

    /** The SDK signs the named fields, then the timestamp, then the key. */
    private static boolean signed(Map<String, String> params, String... fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) text.append(params.get(field));
        text.append(params.get("timestamp")).append(SIGNATURE_KEY);
        return md5(text.toString().getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(params.get("signature"));
    }

    /** The first time a role of a server was seen is its create time. */
    private long createTime(Map<String, String> params) {
        return roleCreateTimes.computeIfAbsent(params.get("server_id") + "/" + params.get("pid"),
                k -> System.currentTimeMillis());
    }

    private File[] listUpdates() {
        File[] files = updateDir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(decode(key), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return map;
    }

    /** The game's uploads are not URL-encoded: a value that does not decode is kept as sent. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
