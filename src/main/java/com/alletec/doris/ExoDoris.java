/*
 * Builds one ExoPlayer from its settings: a track selector with an optional bitrate cap, an
 * OkHttp-backed media source factory and a load control scaled to the buffer size. Each load asks
 * the provider for an ExoDorisExtension that can take over preparation, transport calls and event
 * output. Preparation runs load → extension.prepare → onExtensionPrepared, which sets and prepares
 * the media source; without an extension load calls onExtensionPrepared itself. rawOutput keeps
 * the caller's output so each new extension can wrap it again, and firstTimelineSeen is reset per
 * load so each extension gets onFirstTimeline once. The player listener registered in the
 * constructor always talks to whichever extension is current.
 */
package com.alletec.doris;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Clock;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SubtitlesPolicy;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.internal.DorisAdHandler;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.internal.TimelineConverter;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.source.DorisMediaSourceFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The Doris player: one {@link ExoPlayer} plus the extension that the provider creates for each
 * loaded {@link Source}. Build it with {@link ExoDorisBuilder}.
 *
 * <p>Play, pause and seek give the extension first refusal; the overloads taking {@code false}
 * skip it, for an extension that has decided to act on the player itself.
 */
public class ExoDoris implements DorisPlayer, ExoDorisExtension.Callback {

  private final Context context;
  private final String userAgent;
  /**
   * Used as the player's seek-forward increment and by seekForward.
   */
  private final long forwardIncrementMs;
  /**
   * Used as the player's seek-back increment and by seekBack.
   */
  private final long rewindIncrementMs;
  @Nullable private final SurfaceView surfaceView;
  /**
   * Null means loads never get an extension.
   */
  @Nullable private final ExoDorisExtension.Provider extensionProvider;
  @Nullable private final ServiceContainer serviceContainer;
  private final ExoDorisTrackSelector trackSelector;
  /**
   * The factory for every loaded source; an extension may wrap it per source in
   * onExtensionPrepared.
   */
  private final DorisMediaSourceFactory mediaSourceFactory;
  private final ExoPlayer exoPlayer;
  private final TimelineConverter timelineConverter = new TimelineConverter();
  /**
   * Created here and exposed through getSessionManager; onSessionPrepared does not replace it.
   */
  private final AdvertSessionManager sessionManager = new AdvertSessionManager();
  private final DorisAdHandler adHandler;

  /**
   * Null when there is no provider, when the provider returns null, and after releaseExtension.
   */
  @Nullable private ExoDorisExtension extension;
  /**
   * The output as the caller gave it, before any extension wraps it.
   */
  @Nullable private DorisPlayerOutput rawOutput;
  /**
   * What ad events are actually sent to: the extension's wrapper when one exists, otherwise
   * rawOutput.
   */
  @Nullable private DorisPlayerOutput output;
  /**
   * Set by the first non-empty timeline after a load while an extension exists.
   */
  private boolean firstTimelineSeen;

  ExoDoris(Context context, String userAgent, int loadBufferMs, long httpTimeoutMs,
      long forwardIncrementMs, long rewindIncrementMs, float audioVolume,
      @Nullable BandwidthPolicy bandwidthPolicy, @Nullable SurfaceView surfaceView,
      @Nullable DefaultTrackSelector.Parameters parameters,
      @Nullable RenderersFactory renderersFactory, @Nullable Clock clock,
      @Nullable Interceptor networkInterceptor, @Nullable ExoDorisExtension.Provider provider,
      @Nullable CmcdConfiguration.Factory cmcdConfigurationFactory,
      @Nullable SubtitlesPolicy subtitlesPolicy, @Nullable ServiceContainer serviceContainer) {
    this.context = context;
    this.userAgent = userAgent;
    this.forwardIncrementMs = forwardIncrementMs;
    this.rewindIncrementMs = rewindIncrementMs;
    this.surfaceView = surfaceView;
    this.extensionProvider = provider;
    this.serviceContainer = serviceContainer;

    trackSelector = new ExoDorisTrackSelector(context);
    if (parameters != null) {
      trackSelector.setParameters(parameters);
    }
    if (bandwidthPolicy != null) {
      // The data saver caps the bitrate; a lower cap already set stays.
      int maxBitrate = Math.min(trackSelector.getParameters().maxVideoBitrate,
          bandwidthPolicy.getMaxVideoBitrate());
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate));
    }

    OkHttpClient.Builder http = new OkHttpClient.Builder()
        .connectTimeout(httpTimeoutMs, TimeUnit.MILLISECONDS)
        .readTimeout(httpTimeoutMs, TimeUnit.MILLISECONDS);
    if (networkInterceptor != null) {
      http.addNetworkInterceptor(networkInterceptor);
    }
    // DefaultDataSource sends http and https through the OkHttp client, with its timeouts and
    // interceptor, and serves other URI schemes itself.
    DefaultMediaSourceFactory defaultFactory = new DefaultMediaSourceFactory(
        new DefaultDataSource.Factory(context,
            new OkHttpDataSource.Factory(http.build()).setUserAgent(userAgent)));
    if (cmcdConfigurationFactory != null) {
      // CMCD is set on the default factory, so it also applies inside DorisMediaSourceFactory,
      // which wraps it.
      defaultFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory);
    }
    mediaSourceFactory = new DorisMediaSourceFactory(defaultFactory);

    // A buffer shorter than the defaults lowers the thresholds below it too, as media3 requires.
    int minBufferMs = Math.min(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, loadBufferMs);
    DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
        .setBufferDurationsMs(minBufferMs, loadBufferMs,
            Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, minBufferMs),
            Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, minBufferMs))
        .build();

    // The player's own factory is the plain default one; sources from load bypass it through
    // setMediaSource with DorisMediaSourceFactory.
    ExoPlayer.Builder builder = new ExoPlayer.Builder(context,
        renderersFactory != null ? renderersFactory : new DefaultRenderersFactory(context))
        .setTrackSelector(trackSelector)
        .setLoadControl(loadControl)
        .setMediaSourceFactory(defaultFactory)
        .setSeekBackIncrementMs(rewindIncrementMs)
        .setSeekForwardIncrementMs(forwardIncrementMs);
    if (clock != null) {
      builder.setClock(clock);
    }
    exoPlayer = builder.build();
    exoPlayer.setVolume(audioVolume);
    if (surfaceView != null) {
      exoPlayer.setVideoSurfaceView(surfaceView);
    }
    // Registered once for the player's lifetime; without an extension timeline changes are ignored
    // and firstTimelineSeen is not set.
    exoPlayer.addListener(new Player.Listener() {
      @Override
      public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        if (extension == null) return;
        if (!firstTimelineSeen && !timeline.isEmpty()) {
          firstTimelineSeen = true;
          extension.onFirstTimeline();
        }
        extension.onTimelineChanged(timeline);
      }
    });
    // Created after the player is built, because it is given the player.
    adHandler = new DorisAdHandler(exoPlayer);
  }

  /**
   * Replaces the previous source and its extension. Without an extension the source is prepared
   * at once.
   */
  public void load(@NonNull Source source) {
    // The old extension is released before the new one is created, so two are never active at
    // once; clearing the flag lets the new extension get its own onFirstTimeline.
    releaseExtension();
    firstTimelineSeen = false;
    if (extensionProvider != null) {
      extension = extensionProvider.createExtension(this, serviceContainer, source);
    }
    // Reapplies the caller's output so the new extension can wrap it; the old extension's wrapper
    // is dropped.
    setOutput(rawOutput);
    if (extension != null) {
      extension.prepare(source, source.getShouldPlayWhenReady());
    } else {
      // Without an extension, the requested source and the prepared source are the same object.
      onExtensionPrepared(source, source, source.getShouldPlayWhenReady());
    }
  }

  @Override
  public void onExtensionPrepared(@NonNull Source requestedSource, @NonNull Source preparedSource,
      boolean shouldPlayWhenReady) {
    // The extension may return its own factory for this source; otherwise the shared one is used.
    DorisMediaSourceFactory factory = extension != null
        ? extension.onBuildMediaSourceFactory(mediaSourceFactory) : mediaSourceFactory;
    // The source's resume position becomes the start position passed to setMediaSource.
    exoPlayer.setMediaSource(factory.createMediaSource(preparedSource),
        preparedSource.getResumePosition());
    exoPlayer.setPlayWhenReady(shouldPlayWhenReady);
    // play-when-ready is set before prepare, so a true flag starts playback as soon as the player
    // is ready.
    exoPlayer.prepare();
  }

  @Override
  public void onAdEvent(@NonNull DorisAdEvent event) {
    // Uses the possibly wrapped output, so an extension's wrapper sees ad events before the
    // caller.
    if (output != null) output.onAdEvent(event);
  }

  /**
   * Nothing here depends on the ad session, so it is not kept.
   */
  @Override
  public void onSessionPrepared(@NonNull DorisSessionPolicy sessionPolicy,
      @NonNull AdvertSessionManager sessionManager) {}

  /**
   * The extension, if any, may put its own output in front of the given one.
   */
  public void setOutput(@Nullable DorisPlayerOutput output) {
    rawOutput = output;
    // Without an extension the output is stored as given, so output and rawOutput are the same.
    this.output = extension != null ? extension.setOutput(output) : output;
  }

  public void play() {
    play(true);
  }

  public void play(boolean dispatchToExtension) {
    // An extension that returns true from onPlay has handled the call, and the player is left
    // untouched.
    if (dispatchToExtension && extension != null && extension.onPlay()) return;
    exoPlayer.play();
  }

  public void pause() {
    pause(true);
  }

  public void pause(boolean dispatchToExtension) {
    // Same rule as play: a true return from onPause leaves the player alone.
    if (dispatchToExtension && extension != null && extension.onPause()) return;
    exoPlayer.pause();
  }

  /**
   * @param positionMs the position, or {@link C#TIME_UNSET} for the default position
   */
  public void seekTo(long positionMs) {
    seekTo(true, positionMs);
  }

  public void seekTo(boolean dispatchToExtension, long positionMs) {
    // The extension sees the position before TIME_UNSET is mapped to the default position.
    if (dispatchToExtension && extension != null && extension.onSeekTo(positionMs)) return;
    if (positionMs == C.TIME_UNSET) {
      exoPlayer.seekToDefaultPosition();
    } else {
      exoPlayer.seekTo(positionMs);
    }
  }

  public void seekBack() {
    // Clamped at zero; for example, at 3000 ms with a 10000 ms rewind it seeks to 0. It goes
    // through the extension like any other seek.
    seekTo(Math.max(0, exoPlayer.getCurrentPosition() - rewindIncrementMs));
  }

  public void seekForward() {
    // Not clamped to the duration; the extension and the player handle a target past the end.
    seekTo(exoPlayer.getCurrentPosition() + forwardIncrementMs);
  }

  public boolean isPlayingAd() {
    // True if either the extension or the player reports an ad.
    return (extension != null && extension.isPlayingAd()) || exoPlayer.isPlayingAd();
  }

  /**
   * Stops playback and drops the source; the player can load again.
   */
  public void stop() {
    // The extension is told before the player stops and is kept, unlike in release; clearing the
    // media items means the next playback needs another load.
    if (extension != null) extension.onStop();
    exoPlayer.stop();
    exoPlayer.clearMediaItems();
  }

  public void release() {
    // The extension is released before the player, and the player cannot be used after it is
    // released.
    releaseExtension();
    exoPlayer.release();
  }

  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    if (extension != null) extension.onPictureInPictureModeChanged(isInPictureInPictureMode);
  }

  @Override
  public void replaceAdTagParameters(AdTagParameters params, long interval, long cueDuration) {
    // Ignored when there is no extension.
    if (extension != null) extension.replaceAdTagParameters(params, interval, cueDuration);
  }

  private void releaseExtension() {
    // Nulling the field after onRelease makes repeated calls do nothing.
    if (extension != null) {
      extension.onRelease();
      extension = null;
    }
  }

  @Override
  public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
    exoPlayer.setTrackSelectionParameters(parameters);
  }

  @Override
  public ExoDorisTrackSelector getTrackSelector() {
    return trackSelector;
  }

  @Override
  public void setVolume(float volume) {
    exoPlayer.setVolume(volume);
  }

  @NonNull
  @Override
  public ExoPlayer getExoPlayer() {
    return exoPlayer;
  }

  @Override
  public void addAnalyticsListener(AnalyticsListener listener) {
    exoPlayer.addAnalyticsListener(listener);
  }

  @Override
  public void removeAnalyticsListener(AnalyticsListener listener) {
    exoPlayer.removeAnalyticsListener(listener);
  }

  @Override
  public int getPlaybackState() {
    return exoPlayer.getPlaybackState();
  }

  @Override
  public void addListener(Player.Listener listener) {
    exoPlayer.addListener(listener);
  }

  @Override
  public void removeListener(Player.Listener listener) {
    exoPlayer.removeListener(listener);
  }

  @Override
  public Format getVideoFormat() {
    return exoPlayer.getVideoFormat();
  }

  @NonNull
  public Context getContext() {
    return context;
  }

  @NonNull
  public String getUserAgent() {
    return userAgent;
  }

  @NonNull
  public TimelineConverter getTimelineConverter() {
    return timelineConverter;
  }

  @NonNull
  public DorisAdHandler getAdHandler() {
    return adHandler;
  }

  @Nullable
  public SurfaceView getSurfaceView() {
    return surfaceView;
  }

  @NonNull
  public AdvertSessionManager getSessionManager() {
    return sessionManager;
  }
}
