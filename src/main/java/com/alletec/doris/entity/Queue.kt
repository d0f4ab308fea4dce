package com.alletec.doris.entity

/**
 * A window of a playlist around the item at [headIndex] (-1 when that item is not in it).
 */
class Queue(
    val items: List<QueueItem>,
    var headIndex: Int,
    val hasNextPage: Boolean,
    val hasPrevPage: Boolean,
) {
    companion object {
        /**
         * No items yet, but pages on both sides may exist, so the first adjacency fetch happens.
         */
        @JvmField
        val EMPTY = Queue(emptyList(), -1, true, true)
    }
}
