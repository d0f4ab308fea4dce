/*
 * Wraps an ExoDoris and a CastPlayer and sends each call to one of them, deciding per call by
 * castPlayer.isActive(), so a Cast session that connects or drops takes effect on the next call.
 * The constructor routes ExoDoris events and the queue service's playlist changes to one output.
 * load hands a ResolvableSource to the container's SourceResolverService. In the resolver's
 * callback it optionally overrides the start position, loads the result on the active player,
 * updates the queue and then calls the caller's callback. The queue service is fetched from the
 * container on every use and may be null.
 */
package com.alletec.doris;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.audio.DorisAudioPlayer;
import com.alletec.doris.chromecast.CastPlayer;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.service.QueueService;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.service.SourceResolverService;
import com.alletec.doris.sourceresolver.ResolvableSource;
import com.alletec.doris.sourceresolver.data.ContentData;
import com.alletec.doris.sourceresolver.data.ContentMetadata;

/**
 * The player the SDK hands around. It resolves platform content through the container's source
 * resolver and plays it in {@link ExoDoris}, or on the {@link CastPlayer} while a Cast session is
 * connected.
 */
public class DorisMultiPlayer {

  /**
   * Called only when a resolved source is loaded on the Cast player.
   */
  public interface OnCastMetadataListener {
    void onCastMetadata(@NonNull ContentMetadata metadata);
  }

  private final ExoDoris exoDoris;
  private final CastPlayer castPlayer;
  private final ServiceContainer serviceContainer;
  /**
   * At most one listener; setting another replaces it, and null clears it.
   */
  @Nullable private OnCastMetadataListener castMetadataListener;

  /**
   * Player and ad events, and the queue service's playlist changes, go to the output.
   */
  public DorisMultiPlayer(Context context, boolean isChromecastEnabled, ExoDoris exoDoris,
      CastPlayer castPlayer, DorisAudioPlayer audioPlayer, ServiceContainer serviceContainer,
      DorisPlayerOutput output) {
    this.exoDoris = exoDoris;
    this.castPlayer = castPlayer;
    this.serviceContainer = serviceContainer;
    exoDoris.setOutput(output);
    QueueService queueService = serviceContainer.getQueueService();
    // Without a queue service only ExoDoris gets the output.
    if (queueService != null) queueService.setDorisPlayerOutput(output);
  }

  public void setOnCastMetadataListener(@Nullable OnCastMetadataListener listener) {
    castMetadataListener = listener;
  }

  @NonNull
  public ExoDoris getExoDoris() {
    return exoDoris;
  }

  @Nullable
  public QueueService getQueueService() {
    return serviceContainer.getQueueService();
  }

  /**
   * Resolves the source, plays it from its start position (if not negative) and updates the
   * queue; then tells the callback.
   */
  public void load(@NonNull ResolvableSource resolvableSource,
      @NonNull SourceResolverService.Callback callback) {
    // The result comes back through this inner callback; the caller's callback is called only from
    // inside it.
    serviceContainer.getSourceResolverService().resolve(resolvableSource, new SourceResolverService.Callback() {
      @Override
      public void onResolved(@NonNull Source source, @NonNull ContentData contentData) {
        // A negative start position keeps the resolved source as is. Otherwise the source is
        // rebuilt from its media item with the same play-when-ready flag and the new resume
        // position; only these three settings are set on the rebuilt source. For example,
        // startFrom 0 restarts from the beginning, while -1 keeps the resolver's position.
        if (resolvableSource.getStartFrom() >= 0) {
          source = new SourceBuilder()
              .setMediaItemBuilder(source.getMediaItem().buildUpon())
              .setShouldPlayWhenReady(source.getShouldPlayWhenReady())
              .setResumePosition(resolvableSource.getStartFrom())
              .build();
        }
        // Whether the source goes to Cast is decided at resolve time, not when load was called.
        if (castPlayer.isActive()) {
          castPlayer.load(source);
          if (castMetadataListener != null) {
            castMetadataListener.onCastMetadata(contentData.getMetadata());
          }
        } else {
          exoDoris.load(source);
        }
        QueueService queueService = serviceContainer.getQueueService();
        if (queueService != null) queueService.updateQueue(resolvableSource, contentData);
        // The queue is updated before the caller is told, and the caller receives the rebuilt
        // source, not the resolver's original.
        callback.onResolved(source, contentData);
      }

      @Override
      public void onError(@NonNull Throwable error) {
        // On error nothing is loaded and the queue is not updated.
        callback.onError(error);
      }
    });
  }

  public void play() {
    if (castPlayer.isActive()) castPlayer.play(); else exoDoris.play();
  }

  public void pause() {
    if (castPlayer.isActive()) castPlayer.pause(); else exoDoris.pause();
  }

  /**
   * Stops playback and drops the source.
   */
  public void unload() {
    if (castPlayer.isActive()) castPlayer.stop();
    // ExoDoris is stopped even while Cast is active, so local playback never continues behind a
    // Cast session.
    exoDoris.stop();
  }

  /**
   * Releases ExoDoris and the queue service; the Cast player is not released here.
   */
  public void release() {
    exoDoris.release();
    QueueService queueService = serviceContainer.getQueueService();
    if (queueService != null) queueService.release();
  }

  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    exoDoris.onPictureInPictureModeChanged(isInPictureInPictureMode);
  }
}
