/*
 * Helpers for building DRM request data: a Base64 JSON header naming the DRM system and key IDs, a
 * Bearer authorization value, a header map built from an action token, and a system string derived
 * from a UUID or a scheme name. The only shared state is the mutable DRM_SCHEME that
 * getSystem(String) compares against.
 */
package com.telrorix.shield.drm.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.telrorix.shield.drm.entity.ActionToken;

import androidx.media3.common.C;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String DRM_SCHEME = "widevine";

    public static String createXDrmInfoHeader(String system, List<String> kIds) {
        JSONObject xDrm = new JSONObject();
        try {
            xDrm.put("system", system);
            JSONArray array = new JSONArray(kIds);
            xDrm.put("key_ids", array);
            // NO_WRAP keeps the Base64 output on one line so it fits a single header value;
            // getBytes uses the platform default charset.
            return Base64.encodeToString(xDrm.toString().getBytes(), Base64.NO_WRAP);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers receive null when building the JSON fails.
            return null;
        }
    }

    public static String getAuthorisation(String token) {
        return String.format("Bearer %s", token);
    }

    public static HashMap<String, String> getParams(ActionToken actionToken) {
        HashMap<String, String> params = new HashMap<>();

        // The map stays empty when the action token has no cro token, so no Authorization header
        // is added.
        if (!TextUtils.isEmpty(actionToken.getCroToken())) {
            params.put("Authorization", getAuthorisation(actionToken.getCroToken()));
        }

        return params;
    }

    public static String getSystem(UUID uuid) {
        return C.WIDEVINE_UUID.equals(uuid) ? "com.widevine.alpha" : "unknown";
    }

    public static String getSystem(String drmScheme) {
        return DRM_SCHEME.equals(drmScheme) ? "com.widevine.alpha" : "unknown";
    }
}
