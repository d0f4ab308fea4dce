package com.alletec.doris.entity

/**
 * An event of the player, sent to its DorisPlayerOutput.
 */
sealed class DorisPlayerEvent {
    class PlaylistChanged(val queue: Queue) : DorisPlayerEvent()
}
