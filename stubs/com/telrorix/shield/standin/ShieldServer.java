// Stands in for the platform's download side: its API (offline action tokens), its Widevine license server and the CDN of DASH content.
package com.telrorix.shield.standin;

import android.util.Base64;

import androidx.media3.common.C;
import androidx.media3.extractor.mp4.PsshAtomUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * HTTP on the loopback address, free port. Paths:
 * GET /content/ID/manifest.mpd, /content/ID/init.mp4, /content/ID/seg-N.m4s: a DASH item made by
 * code, protected with two keys (the default KID and a second one named only in its Widevine box);
 * GET /TENANT/offline-token/ID with "Authorization: Bearer USER_TOKEN": {"croToken":"..."};
 * POST /TENANT/license with "Authorization: Bearer CRO_TOKEN" and X-DRM-INFO: a license JSON for
 * the keys asked, if they belong to the item the token was issued for.
 */
public class ShieldServer implements AutoCloseable {

    public static final int SEGMENTS = 8;
    public static final int SEGMENT_BYTES = 32 * 1024;
    public static final long LICENSE_SECONDS = 30 * 24 * 3600;
    public static final long PLAYBACK_SECONDS = 48 * 3600;

    private final HttpServer server;
    private final List<String> items;
    private final long segmentDelayMs;
    /** Content id of each CRO token issued. */
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    /** The decoded X-DRM-INFO of each license request, in order. */
    public final List<String> drmInfos = new CopyOnWriteArrayList<>();

    public ShieldServer(long segmentDelayMs, String... items) throws IOException {
        this.items = Arrays.asList(items);
        this.segmentDelayMs = segmentDelayMs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public static UUID[] keyIds(String item) {
        return new UUID[] {UUID.nameUUIDFromBytes(("video:" + item).getBytes()),
                UUID.nameUUIDFromBytes(("extra:" + item).getBytes())};
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        try {
            if (path.length == 4 && path[1].equals("content") && items.contains(path[2])) {
                content(exchange, path[2], path[3]);
            } else if (path.length == 4 && path[2].equals("offline-token")) {
                if (bearer.isEmpty()) {
                    send(exchange, 401, "no user token");
                } else if (!items.contains(path[3])) {
                    send(exchange, 404, "no such content");
                } else {
                    String token = UUID.randomUUID().toString();
                    issued.put(token, path[3]);
                    send(exchange, 200, new JSONObject().put("croToken", token).toString());
                }
            } else if (path.length == 3 && path[2].equals("license")
                    && exchange.getRequestMethod().equals("POST")) {
                license(exchange, issued.get(bearer));
            } else {
                send(exchange, 404, "not found");
            }
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e));
        }
    }

    private void content(HttpExchange exchange, String item, String file) throws Exception {
        if (file.equals("manifest.mpd")) {
            UUID[] kids = keyIds(item);
            ByteArrayOutputStream widevineData = new ByteArrayOutputStream();
            for (UUID kid : kids) {
                widevineData.write(new byte[] {0x12, 16}); // protobuf field 2 (key_id), 16 bytes
                widevineData.write(ByteBuffer.allocate(16).putLong(kid.getMostSignificantBits())
                        .putLong(kid.getLeastSignificantBits()).array());
            }
            String pssh = Base64.encodeToString(
                    PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID, widevineData.toByteArray()), Base64.NO_WRAP);
            // Byte ranges give the download its content length before the segments are fetched.
            StringBuilder segments = new StringBuilder("<SegmentList timescale=\"1000\" duration=\"2000\">"
                    + "<Initialization sourceURL=\"init.mp4\" range=\"0-1023\"/>\n");
            for (int n = 1; n <= SEGMENTS; n++) {
                segments.append("<SegmentURL media=\"seg-").append(n).append(".m4s\" mediaRange=\"0-")
                        .append(SEGMENT_BYTES - 1).append("\"/>\n");
            }
            segments.append("</SegmentList>\n");
            send(exchange, 200, "<?xml version=\"1.0\"?>\n"
                    + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                    + " mediaPresentationDuration=\"PT" + SEGMENTS * 2 + "S\" minBufferTime=\"PT2S\">\n<Period>\n"
                    + "<AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">\n"
                    + "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\""
                    + kids[0] + "\"/>\n"
                    + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"><cenc:pssh>"
                    + pssh + "</cenc:pssh></ContentProtection>\n"
                    + segments
                    + "<Representation id=\"v\" bandwidth=\"" + SEGMENT_BYTES * 4 + "\" codecs=\"avc1.42c01e\""
                    + " width=\"640\" height=\"360\"/>\n</AdaptationSet>\n</Period>\n</MPD>\n");
        } else if (file.equals("init.mp4") || file.matches("seg-[1-9][0-9]*\\.m4s")
                && Integer.parseInt(file.substring(4, file.indexOf('.'))) <= SEGMENTS) {
            Thread.sleep(segmentDelayMs);
            byte[] data = new byte[file.equals("init.mp4") ? 1024 : SEGMENT_BYTES];
            new Random((item + file).hashCode()).nextBytes(data);
            send(exchange, 200, data);
        } else {
            send(exchange, 404, "not found");
        }
    }

    private void license(HttpExchange exchange, String item) throws Exception {
        String drmInfo = exchange.getRequestHeaders().getFirst("X-DRM-INFO");
        if (item == null || drmInfo == null) {
            send(exchange, 401, "no action token or no X-DRM-INFO");
            return;
        }
        drmInfos.add(new String(Base64.decode(drmInfo, Base64.DEFAULT)));
        JSONObject info = new JSONObject(drmInfos.get(drmInfos.size() - 1));
        JSONArray keys = info.getJSONArray("key_ids");
        List<UUID> allowed = Arrays.asList(keyIds(item));
        for (int i = 0; i < keys.length(); i++) {
            if (!allowed.contains(UUID.fromString(keys.getString(i)))) {
                send(exchange, 403, "key " + keys.getString(i) + " is not of " + item);
                return;
            }
        }
        if (!"com.widevine.alpha".equals(info.getString("system")) || keys.length() == 0
                || exchange.getRequestBody().readAllBytes().length == 0) {
            send(exchange, 400, "not a Widevine license request");
            return;
        }
        send(exchange, 200, new JSONObject().put("content", item).put("key_ids", keys)
                .put("license_duration", LICENSE_SECONDS).put("playback_duration", PLAYBACK_SECONDS).toString());
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes());
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
