/*
 * Decorates another manifest parser: parse hands the stream to the wrapped parser, then passes the
 * result to a callback before returning it. The callback therefore runs synchronously on the
 * thread that calls parse, before the manifest reaches its user.
 */
package com.telrorix.shield.downloads.dash;

import android.net.Uri;

import androidx.media3.exoplayer.offline.FilterableManifest;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ListenableManifestParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {
    private final Callback callback;
    private final ParsingLoadable.Parser parser;

    public ListenableManifestParser(ParsingLoadable.Parser<? extends T> parser, Callback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public T parse(Uri uri, InputStream stream) throws IOException {
        T manifest = (T) parser.parse(uri, stream);
        // If the callback throws, the exception leaves parse and the manifest is not returned.
        callback.onManifestParsed(manifest);
        return manifest;
    }

    public interface Callback<M> {
        void onManifestParsed(M manifest);
    }
}
