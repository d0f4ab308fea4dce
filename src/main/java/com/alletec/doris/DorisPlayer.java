package com.alletec.doris;

import com.alletec.doris.entity.AdTagParameters;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * A {@link SimpleDorisPlayer} that also exposes the underlying {@link ExoPlayer}, its track
 * selection, volume, listeners and ad tag parameters.
 **/
public interface DorisPlayer extends SimpleDorisPlayer {

  /**
   * Sets the {@link TrackSelectionParameters}.
   *
   * @param parameters The {@link TrackSelectionParameters}.
   */
  void setTrackSelectionParameters(TrackSelectionParameters parameters);

  /**
   *
   * @return The {@link DefaultTrackSelector} used for selecting tracks for playback.
   */
  DefaultTrackSelector getTrackSelector();

  /**
   * Sets the volume level.
   *
   * @param volume
   *          desired volume level
   */
  void setVolume(float volume);

  /**
   *
   * @return The {@link ExoPlayer} instance currently associated with this DorisPlayer.
   */
  ExoPlayer getExoPlayer();

  /**
   *
   * @param listener listener to be added for playback analytics
   */
  void addAnalyticsListener(AnalyticsListener listener);

  /**
   *
   * @param listener listener to be removed of playback analytics
   */
  void removeAnalyticsListener(AnalyticsListener listener);

  /**
   *
   * @return The current {@link Player.State}.
   */
  @Player.State
  int getPlaybackState();

  /**
   *
   * @param listener listener to be added to listen player state changes
   */
  void addListener(Player.Listener listener);

  /**
   *
   * @param listener listener to be removed to listen player state changes
   */
  void removeListener(Player.Listener listener);

  /**
   * Returns the information about the video format currently being consumed.
   */
  Format getVideoFormat();

  /**
   * Default does nothing, so implementations without ad support need not override it.
   */
  default void replaceAdTagParameters(AdTagParameters params,
                                      long interval,
                                      long cueDuration) {}

}
