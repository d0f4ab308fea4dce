package com.alletec.doris.entity

/**
 * One playlist entry; [duration] is in seconds.
 */
class QueueItem(
    val id: String,
    val thumbnailUrl: String,
    val type: String,
    val title: String,
    val duration: Long?,
)
