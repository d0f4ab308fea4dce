/*
 * Wraps a media3 DownloadHelper built for one URI with default renderers and the given data source
 * factory, so callers can prepare it asynchronously, read its DASH manifest and release it.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.offline.DownloadHelper;

class DownloadHelperWrapper {

    private final DownloadHelper helper;

    DownloadHelperWrapper(Context context, Uri uri, DataSource.Factory factory) {
        helper = DownloadHelper
                .forMediaItem(context , MediaItem.fromUri(uri),
                        new DefaultRenderersFactory(context),factory);
    }

    void prepare(DownloadHelper.Callback callback) {
        helper.prepare(callback);
    }

    /** Releases the helper's media source and preparation thread. */
    void release() {
        helper.release();
    }

    public DashManifest getManifest() {
        // The cast assumes a DASH stream; any other manifest type throws ClassCastException.
        return (DashManifest) helper.getManifest();
    }
}
