package com.alletec.doris.entity

/**
 * How far rewind and forward jump, in milliseconds.
 */
data class SeekInterval(
    val seekBackwardIntervalMs: Long = 30000,
    val seekForwardIntervalMs: Long = 30000,
)
