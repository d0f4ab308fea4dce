package com.alletec.doris;

import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;

/**
 * Receives the player's events. Every method has a default, so an output overrides only what it
 * needs.
 */
public interface DorisPlayerOutput {

  default void onPlayerEvent(DorisPlayerEvent event) {}

  default void onAdEvent(DorisAdEvent event) {}
}
