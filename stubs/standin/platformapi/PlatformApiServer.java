// Stands in for the platform's API server: settings, content and playlist answers from catalog.json, media as PCM WAV made by code.
package standin.platformapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves on the loopback address, on a free port unless one is given:
 * GET /{realm}/init, GET /{realm}/v{n}/{vod|live}/{id}, GET /{realm}/playlist/adjacent?vodId&contextType&contextId&size,
 * and GET /media/{id}.wav. Every API request needs a known x-api-key and
 * "Authorization: Bearer {token}" with a token listed in the catalog, else 401. Media needs neither.
 */
public final class PlatformApiServer {
    public static final String DEFAULT_CATALOG = "stubs/standin/platformapi/catalog.json";
    private static final int SAMPLE_RATE = 8000; // 8-bit mono PCM, so one byte per sample
    private static final int WAV_HEADER = 44;

    private final JsonObject catalog;
    private final HttpServer server;

    public PlatformApiServer(File catalogFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogFile.toPath())) {
            catalog = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts on a free port with the catalog in stubs/. */
    public static PlatformApiServer start() throws IOException {
        return new PlatformApiServer(new File(DEFAULT_CATALOG), 0);
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [catalog file] [port]. Prints the base URL to give the SDK as -Ddoris.api.url. */
    public static void main(String[] args) throws IOException {
        PlatformApiServer server = new PlatformApiServer(new File(args.length > 0 ? args[0] : DEFAULT_CATALOG),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            if (path[0].equals("media") && path.length == 2) {
                sendWav(exchange, item(path[1].replace(".wav", "")));
            } else if (!authorized(exchange)) {
                send(exchange, 401, null);
            } else if (path.length == 2 && path[1].equals("init")) {
                JsonObject init = new JsonObject();
                init.add("settings", catalog.get("settings"));
                JsonObject labels = new JsonObject();
                labels.add("translations", catalog.get("translations"));
                init.add("labels", labels);
                send(exchange, 200, init);
            } else if (path.length == 4 && path[1].startsWith("v")) {
                JsonObject item = item(path[3]);
                boolean live = path[2].equals("live");
                send(exchange, item == null || isLive(item) != live ? 404 : 200, item == null ? null : content(item));
            } else if (path.length == 3 && path[2].equals("adjacent")) {
                send(exchange, 200, adjacent(query(exchange)));
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null);
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String key = exchange.getRequestHeaders().getFirst("x-api-key");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return key != null && has(catalog.getAsJsonArray("apiKeys"), key)
                && auth != null && auth.startsWith("Bearer ")
                && has(catalog.getAsJsonArray("tokens"), auth.substring(7));
    }

    private static boolean has(JsonArray array, String value) {
        return value != null && array.contains(new JsonPrimitive(value));
    }

    private JsonObject item(String id) {
        for (JsonElement e : catalog.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean isLive(JsonObject item) {
        return item.has("live") && item.get("live").getAsBoolean();
    }

    private JsonObject content(JsonObject item) {
        String id = item.get("id").getAsString();
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.add("title", item.get("title"));
        content.add("description", item.get("description"));
        content.addProperty("thumbnailUrl", baseUrl() + "thumbnails/" + id + ".png");
        content.add("duration", item.get("duration"));
        content.addProperty("isLive", isLive(item));
        content.addProperty("streamUrl", baseUrl() + "media/" + id + ".wav");
        content.addProperty("mimeType", "audio/wav");
        return content;
    }

    /** Up to size items before and after vodId among the items whose contexts.{contextType} lists contextId. */
    private JsonObject adjacent(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("items")) {
            JsonObject contexts = e.getAsJsonObject().getAsJsonObject("contexts");
            JsonArray ids = contexts == null ? null : contexts.getAsJsonArray(String.valueOf(query.get("contextType")));
            if (ids != null && has(ids, query.get("contextId"))) list.add(e.getAsJsonObject());
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").getAsString().equals(query.get("vodId"))) index = i;
        }
        int size = Integer.parseInt(query.getOrDefault("size", "5"));
        JsonObject playlist = new JsonObject();
        playlist.add("precedingVods", entries(index < 0 ? List.of() : list.subList(Math.max(0, index - size), index)));
        playlist.add("followingVods", entries(index < 0 ? List.of() : list.subList(index + 1, Math.min(list.size(), index + 1 + size))));
        return playlist;
    }

    private JsonArray entries(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            JsonObject entry = content(item);
            entry.addProperty("streamType", isLive(item) ? "LIVE" : "VOD");
            entry.addProperty("available", !item.has("available") || item.get("available").getAsBoolean());
            array.add(entry);
        }
        return array;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 440 Hz tone as long as the item's duration (seconds); honours "Range: bytes=N-". */
    private static void sendWav(HttpExchange exchange, JsonObject item) throws IOException {
        if (item == null) {
            send(exchange, 404, null);
            return;
        }
        int dataLength = item.get("duration").getAsInt() * SAMPLE_RATE;
        int length = WAV_HEADER + dataLength;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6).split("-")[0]) : 0;
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        exchange.sendResponseHeaders(range != null ? 206 : 200, length - from);
        byte[] wav = new byte[length];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(length - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(dataLength);
        for (int i = 0; i < dataLength; i++) {
            wav[WAV_HEADER + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav, from, length - from);
        }
    }
}
