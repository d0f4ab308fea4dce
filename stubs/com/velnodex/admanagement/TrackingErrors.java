// Stand-in for the ad-management SDK's TrackingErrors: one failed tracking beacon.
package com.velnodex.admanagement;

import org.json.JSONObject;

/**
 * Holds a failed beacon's event, URL and code.
 */
public class TrackingErrors {
    public static class Error {
        private final String mEvent;
        private final String mUrl;
        private final int mCode;

        public Error(String event, String url, int code) {
            mEvent = event;
            mUrl = url;
            mCode = code;
        }

        public String toJsonString() {
            return "{\"event\":" + JSONObject.quote(mEvent) + ",\"url\":" + JSONObject.quote(mUrl) + ",\"code\":" + mCode + "}";
        }
    }
}
