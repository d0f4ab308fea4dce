package com.alletec.doris.internal;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Ad state of the player. It asks the ExoPlayer alone and never ExoDoris, whose isPlayingAd asks
 * the extension, which asks this handler.
 */
public class DorisAdHandler {

  private final ExoPlayer exoPlayer;

  public DorisAdHandler(ExoPlayer exoPlayer) {
    this.exoPlayer = exoPlayer;
  }

  public boolean isPlayingAd() {
    return exoPlayer.isPlayingAd();
  }
}
