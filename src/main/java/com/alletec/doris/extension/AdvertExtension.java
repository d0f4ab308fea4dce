/*
 * Base for ad extensions. It fixes one AdType, an AdViewProvider and an adapter made once at
 * construction, and turns the player's extension hooks into final methods that call the subclass's
 * handle* hook and then drive the adapter. After the first timeline the adapter starts playhead
 * updates, and each timeline change goes to it. Stop and release run the subclass hook and then
 * reset the adapter. Ad events get this extension's type stamped on before they reach the player.
 */
package com.alletec.doris.extension;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.service.ServiceContainer;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Timeline;

public abstract class AdvertExtension extends BaseExtension {

    private final AdType adType;
    private final AdViewProvider adViewProvider;
    private final BaseAdapter adapter;

    public AdvertExtension(ExoDoris player, ServiceContainer sc, @NonNull AdType adType, @NonNull AdViewProvider viewProvider) {
        super(player, sc);

        this.adType = adType;
        this.adViewProvider = viewProvider;
        // createAdapter runs inside this constructor, before a subclass's own field initializers,
        // so an implementation must not depend on them.
        this.adapter = createAdapter();
    }

    public final AdViewProvider getAdViewProvider() {
        return adViewProvider;
    }

    @NonNull
    public final BaseAdapter getAdapter() {
        return adapter;
    }

    @NonNull
    public final AdvertSessionManager getSessionManager() {
        return getExoDoris().getSessionManager();
    }

    @CallSuper
    public void dispatchAdEvent(@NonNull DorisAdEvent event) {
        // Events are dropped when no ad type is set; otherwise the type overwrites whatever the
        // event carried.
        if (this.adType != null) {
            event.setAdType(this.adType);
            getExoDoris().onAdEvent(event);
        }
    }

    /**
     * Works on any extension; one whose getAdType returns null, such as the interface default,
     * gives false.
     */
    public static boolean isImaCsaiExtension(@NonNull ExoDorisExtension extension) {
        return extension.getAdType() == AdType.IMA_CSAI;
    }

    @NonNull
    public abstract BaseAdapter createAdapter();

    public abstract void handleFirstTimeline();

    public abstract void handleAdSkip();

    public abstract void handleStop();

    public abstract void handleRelease();

    @Override
    public final void onFirstTimeline() {
        handleFirstTimeline();

        adapter.startPlayheadUpdated();
    }

    @Override
    public final void onTimelineChanged(@NonNull Timeline timeline) { adapter.onTimelineChanged(timeline); }

    @Override
    public boolean onSeekTo(long position) {
        return isPlayingAd();
    }

    @Override
    public boolean isPlayingAd() {
        return getAdHandler().isPlayingAd();
    }

    @Override
    public final AdType getAdType() {
        return adType;
    }

    @Override
    public final void skipAd() {
        handleAdSkip();
    }

    @Override
    public final void onStop() {
        // The subclass hook runs before the reset, so it still sees the adapter's state.
        handleStop();

        adapter.reset();
    }

    @Override
    public final void onRelease() {
        handleRelease();

        adapter.reset();
    }
}
