// Stands in for the device's Widevine CDM (MediaDrm), which this host does not have: it keeps the licenses ShieldServer issues.
package com.telrorix.shield.standin;

import android.media.DeniedByServerException;
import android.os.PersistableBundle;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkCryptoConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The key request is the content's PSSH box; the license is the server's JSON with its durations in
 * seconds. Offline licenses stay stored by key set id for the life of the process.
 */
public final class WidevineDrm implements ExoMediaDrm {

    public static final ExoMediaDrm.Provider PROVIDER = uuid -> new WidevineDrm();

    private static final class License {
        final JSONObject json;
        final long receivedAtMs = System.currentTimeMillis();

        License(JSONObject json) {
            this.json = json;
        }

        String remaining(String key) {
            return String.valueOf(json.optLong(key) - (System.currentTimeMillis() - receivedAtMs) / 1000);
        }
    }

    private static final Map<String, License> offlineLicenses = Collections.synchronizedMap(new HashMap<>());
    /** Open sessions and the license each holds (null before one is provided). */
    private final Map<String, License> sessions = Collections.synchronizedMap(new HashMap<>());

    private static String key(byte[] id) {
        return new String(id);
    }

    private static byte[] newId() {
        return UUID.randomUUID().toString().getBytes();
    }

    @Override
    public byte[] openSession() {
        byte[] sessionId = newId();
        sessions.put(key(sessionId), null);
        return sessionId;
    }

    @Override
    public void closeSession(byte[] sessionId) {
        sessions.remove(key(sessionId));
    }

    @Override
    public KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType,
                                    HashMap<String, String> optionalParameters) {
        // An empty URL lets the license callback use its own server URL.
        return new KeyRequest(schemeDatas.get(0).data, "");
    }

    /** Stores the license in the session and as an offline license; returns its key set id. */
    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException {
        License license;
        try {
            license = new License(new JSONObject(new String(response)));
        } catch (JSONException e) {
            throw new DeniedByServerException("Not a license");
        }
        sessions.put(key(scope), license);
        byte[] keySetId = newId();
        offlineLicenses.put(key(keySetId), license);
        return keySetId;
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        License license = offlineLicenses.get(key(keySetId));
        if (license == null) {
            throw new IllegalArgumentException("Unknown key set id");
        }
        sessions.put(key(sessionId), license);
    }

    /** Reports the seconds left of the license and of its playback window, as Widevine does. */
    @Override
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        Map<String, String> status = new HashMap<>();
        License license = sessions.get(key(sessionId));
        if (license != null) {
            status.put("LicenseDurationRemaining", license.remaining("license_duration"));
            status.put("PlaybackDurationRemaining", license.remaining("playback_duration"));
        }
        return status;
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
    }

    @Override
    public void setOnKeyStatusChangeListener(OnKeyStatusChangeListener listener) {
    }

    @Override
    public void setOnExpirationUpdateListener(OnExpirationUpdateListener listener) {
    }

    @Override
    public ProvisionRequest getProvisionRequest() {
        throw new IllegalStateException("The stand-in is always provisioned");
    }

    @Override
    public void provideProvisionResponse(byte[] response) {
    }

    @Override
    public boolean requiresSecureDecoder(byte[] sessionId, String mimeType) {
        return false;
    }

    @Override
    public void acquire() {
    }

    @Override
    public void release() {
    }

    @Override
    public PersistableBundle getMetrics() {
        return null;
    }

    @Override
    public String getPropertyString(String propertyName) {
        return "";
    }

    @Override
    public byte[] getPropertyByteArray(String propertyName) {
        return new byte[0];
    }

    @Override
    public void setPropertyString(String propertyName, String value) {
    }

    @Override
    public void setPropertyByteArray(String propertyName, byte[] value) {
    }

    @Override
    public CryptoConfig createCryptoConfig(byte[] sessionId) {
        return new FrameworkCryptoConfig(C.WIDEVINE_UUID, sessionId, false);
    }

    @Override
    public int getCryptoType() {
        return C.CRYPTO_TYPE_FRAMEWORK;
    }
}
