/*
 * Forwards load and transport commands to the remote media client of the current Cast session. It
 * looks the client up again on every call instead of holding one. Each command fetches the client
 * through getRemoteMediaClient and returns without effect when there is none, so calls made while
 * not casting are dropped. Only the context and the enable flag are kept from the constructor.
 */
package com.alletec.doris.chromecast;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;

import com.alletec.doris.chromecast.util.CastUtil;
import com.alletec.doris.entity.Source;
import com.alletec.doris.service.ServiceContainer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Plays on a Cast device. It is active only while casting is enabled and a Cast session is
 * connected. The receiver app handles authorisation, seeking, subtitles and the ad UI itself.
 */
public class CastPlayer {

  /**
   * Used only to get the shared CastContext on each lookup.
   */
  private final Context context;
  /**
   * When false, no CastContext is requested, so isActive is false and every command is dropped.
   */
  private final boolean isChromecastEnabled;

  public CastPlayer(Context context, boolean isChromecastEnabled, CastAuthManager castAuthManager,
      CastPlayerSettings settings, View adOverlay, ServiceContainer serviceContainer,
      View playerView) {
    this.context = context;
    this.isChromecastEnabled = isChromecastEnabled;
  }

  /**
   * Uses the same lookup as the commands, so it reflects only this moment; the session can drop
   * before the next call.
   */
  public boolean isActive() {
    return getRemoteMediaClient() != null;
  }

  public void load(Source source) {
    RemoteMediaClient client = getRemoteMediaClient();
    // localConfiguration is null for an item without a URI; then nothing loads.
    MediaItem.LocalConfiguration item = source.getMediaItem().localConfiguration;
    if (client == null || item == null) return;
    MediaInfo info = new MediaInfo.Builder(item.uri.toString()).setContentType(item.mimeType).build();
    // A negative resume position is clamped, so -1 becomes 0 and playback starts from the
    // beginning, while 30000 is passed unchanged.
    client.load(info, source.getShouldPlayWhenReady(), Math.max(0, source.getResumePosition()));
  }

  public void play() {
    RemoteMediaClient client = getRemoteMediaClient();
    if (client != null) client.play();
  }

  public void pause() {
    RemoteMediaClient client = getRemoteMediaClient();
    if (client != null) client.pause();
  }

  public void stop() {
    RemoteMediaClient client = getRemoteMediaClient();
    if (client != null) client.stop();
  }

  @Nullable
  private RemoteMediaClient getRemoteMediaClient() {
    CastContext castContext = isChromecastEnabled ? CastUtil.obtainCastContext(context) : null;
    CastSession session = castContext != null
        ? castContext.getSessionManager().getCurrentCastSession() : null;
    // A session that is still connecting gives null here, although isActive(castState) in
    // CastState.kt already counts CONNECTING as active.
    return session != null && session.isConnected() ? session.getRemoteMediaClient() : null;
  }
}
