/*
 * Builds the media3 download stack on demand: a database provider, a SimpleCache in a "downloads"
 * folder with no eviction, and a DownloadManager that fetches over HTTP into that cache. Readers
 * from buildDataSourceFactory go through the same cache, so downloaded content can be played from
 * it. The first cache lookup fixes the storage directory for the lifetime of the instance.
 */
package com.telrorix.shield.downloads.manager;

import android.content.Context;

import com.telrorix.shield.downloads.R;

import androidx.media3.common.util.Util;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.ExoDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import java.io.File;
import java.util.concurrent.Executor;

/** Lazily creates and holds the download manager, its cache and the data source factories. */
public class DlmWrapper {
    /**
     * Set on the first getInstance call; later calls reuse it whatever context they pass.
     */
    private static DlmWrapper instance;

    private File storageDir;

    /**
     * The application context is stored because the instance is static and outlives callers such
     * as activities.
     */
    private final Context appContext;

    private DatabaseProvider databaseProvider;

    private Cache cache;
    private String userAgent;
    private DownloadManager downloadManager;

    public DlmWrapper(Context context) {
        appContext = context.getApplicationContext();

        // The user agent is built from the app_name string resource.
        String applicationName = context.getResources().getString(R.string.app_name);
        userAgent = Util.getUserAgent(appContext, applicationName);
    }

    private synchronized DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(appContext);
        }
        return databaseProvider;
    }

    private synchronized Cache getCache() {
        if (cache == null) {
            final File dir = new File(getStorageDir(), "downloads");
            // NoOpCacheEvictor never removes entries, so cached downloads stay until they are
            // removed explicitly.
            cache = new SimpleCache(dir, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return cache;
    }

    private File getStorageDir() {
        if (storageDir == null) {
            // Falls back to the internal files directory when getExternalFilesDir returns null,
            // for example when external storage is unavailable.
            storageDir = appContext.getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = appContext.getFilesDir();
            }
        }
        return storageDir;
    }

    private synchronized void ensureDownloadManager() {
        if (downloadManager == null) {
            // This executor runs each task directly on the thread that submits it.
            final Executor exec = Runnable::run;
            downloadManager =
                    new DownloadManager(
                            appContext,
                            getDatabaseProvider(),
                            getCache(),
                            buildHttpDataSourceFactory(null),
                            exec);
        }
    }

    public static DlmWrapper getInstance(Context context) {
        if(instance == null) {
            instance = new DlmWrapper(context);
        }
        return instance;
    }

    /**
     * Layers the HTTP factory inside DefaultDataSourceFactory, which also serves non-HTTP URIs,
     * inside a CacheDataSource over the shared cache. The listener is attached at both the default
     * and the HTTP level.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        DataSource.Factory upstreamFactory =
                new DefaultDataSourceFactory(
                        appContext, listener,
                        buildHttpDataSourceFactory(listener));
        return buildCacheDataSourceFactory(upstreamFactory, getCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        DefaultHttpDataSource.Factory hf = new DefaultHttpDataSource.Factory();
        hf.setUserAgent(userAgent).setTransferListener(listener);
        return hf;
    }

    public DownloadManager getDownloadManager() {
        // The first call creates the manager, cache and database provider; later calls return the
        // same manager.
        ensureDownloadManager();
        return downloadManager;
    }

    private static CacheDataSource.Factory buildCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache error instead of
        // failing.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }
}
