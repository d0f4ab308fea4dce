package com.alletec.doris.audio;

import android.content.Context;

/**
 * The audio-only player of {@link com.alletec.doris.DorisMultiPlayer}. Audio-only content plays
 * in ExoDoris as well, so it holds no player of its own.
 */
public class DorisAudioPlayer {

  public DorisAudioPlayer(Context context) {}
}
