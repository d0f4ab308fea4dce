/*
 * Wraps the ExoPlayer held by an ExoDoris in a ForwardingPlayer so that seeking, play, pause and
 * ad-state queries go through ExoDoris instead of straight to the underlying player. Every other
 * Player call still reaches the ExoPlayer directly.
 */
package com.alletec.doris;

import androidx.media3.common.C;
import androidx.media3.common.ForwardingPlayer;

public class ExoDorisForwardPlayer extends ForwardingPlayer {

  private final ExoDoris exoDoris;

  public ExoDorisForwardPlayer(ExoDoris exoDoris) {
    super(exoDoris.getExoPlayer());

    this.exoDoris = exoDoris;
  }

  @Override
  public void seekToDefaultPosition() {
    // C.TIME_UNSET is passed on as the position, and ExoDoris.seekTo decides what it means.
    exoDoris.seekTo(C.TIME_UNSET);
  }

  @Override
  public void seekToDefaultPosition(int mediaItemIndex) {
    exoDoris.seekTo(C.TIME_UNSET);
  }

  @Override
  public void seekTo(long positionMs) {
    exoDoris.seekTo(positionMs);
  }

  @Override
  public void seekTo(int mediaItemIndex, long positionMs) {
    // Only the position is forwarded to ExoDoris; mediaItemIndex is not passed on.
    exoDoris.seekTo(positionMs);
  }

  @Override
  public void seekBack() {
    exoDoris.seekBack();
  }

  @Override
  public void seekForward() {
    exoDoris.seekForward();
  }

  @Override
  public boolean isPlayingAd() { return exoDoris.isPlayingAd(); }

  @Override
  public void play() {
    exoDoris.play();
  }

  @Override
  public void pause() {
    exoDoris.pause();
  }

  public ExoDorisTrackSelector getTrackSelector() {
    return exoDoris.getTrackSelector();
  }
}
