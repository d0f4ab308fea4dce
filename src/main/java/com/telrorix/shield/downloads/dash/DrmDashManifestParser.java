/*
 * Parses DASH manifests with the media3 DashManifestParser and, after each parse, sets an
 * X-DRM-INFO key request property on the given HttpMediaDrmCallback. Key requests later made
 * through that callback then carry the manifest's key IDs.
 */
package com.telrorix.shield.downloads.dash;

import android.util.Log;

import com.telrorix.shield.drm.utils.Utils;

import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import java.util.List;
import java.util.UUID;

public final class DrmDashManifestParser extends ListenableManifestParser<DashManifest> {
    public DrmDashManifestParser(UUID uuid, HttpMediaDrmCallback callback) {
        super(new DashManifestParser(), (manifest) -> {
            Log.d("Player", "onManifestParsed() manifest=" + manifest);

            List<String> kIds = DashManifestHelper.getDefaultKIds(manifest);
            Log.d("Player", "onManifestParsed() KIds=" + kIds);

            // The header is built from the system name for uuid and the key IDs; a uuid other than
            // Widevine is reported as "unknown".
            String xDrmHeader = Utils.createXDrmInfoHeader(Utils.getSystem(uuid), kIds);
            Log.d("Player", "onManifestParsed() XDrmHeader=" + xDrmHeader);

            callback.setKeyRequestProperty("X-DRM-INFO", xDrmHeader);
        });
    }
}
