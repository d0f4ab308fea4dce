package com.alletec.doris;

/**
 * The most basic Doris player; {@link DorisPlayer} adds the ExoPlayer-specific parts.
 */
public interface SimpleDorisPlayer {
}
