/*
 * Common base that stores the player and service container given at construction. It exposes the
 * player's context, user agent, timeline converter, ad handler and surface view through getters
 * that read from the player at each call rather than caching them here.
 */
package com.alletec.doris.extension;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.entity.Source;
import com.alletec.doris.internal.DorisAdHandler;
import com.alletec.doris.internal.TimelineConverter;
import com.alletec.doris.service.ServiceContainer;

import androidx.media3.exoplayer.ExoPlayer;

public abstract class BaseExtension implements ExoDorisExtension {

    private final ExoDoris player;
    private final ServiceContainer serviceContainer;

    public BaseExtension(ExoDoris player, ServiceContainer sc) {
        this.player = player;
        this.serviceContainer = sc;
    }

    @NonNull
    public final ExoPlayer getExoPlayer() {
        return player.getExoPlayer();
    }

    @NonNull
    public final ExoDoris getExoDoris() {
        return player;
    }

    public ServiceContainer getServiceContainer() {
        return this.serviceContainer;
    }

    @NonNull
    public final Callback getCallback() {
        // The player itself serves as the extension callback, so ExoDoris must implement Callback.
        return player;
    }

    @NonNull
    public final Context getContext() {
        return player.getContext();
    }

    @NonNull
    public final String getUserAgent() {
        return player.getUserAgent();
    }

    @NonNull
    public final TimelineConverter getTimelineConverter() {
        return player.getTimelineConverter();
    }

    @NonNull
    public final DorisAdHandler getAdHandler() {
        return player.getAdHandler();
    }

    @Nullable
    public final SurfaceView getSurfaceView() {
        return player.getSurfaceView();
    }

    @Override
    public void prepare(@NonNull Source source, boolean playWhenReady) {
        // Default prepare does no source rewriting: the same source is reported as both requested
        // and prepared, with playWhenReady passed through.
        getCallback().onExtensionPrepared(source, source, playWhenReady);
    }
}
