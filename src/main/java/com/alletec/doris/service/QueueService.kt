/*
 * Declares the queue contract: resolvable sources for the next item, the previous one or any id,
 * the current item and the whole queue, autoplay, the output to report to, and release.
 */
package com.alletec.doris.service

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.data.ContentData

/**
 * The playlist around the playing item; it reports changes as PlaylistChanged to its output.
 */
interface QueueService {
    /**
     * A null result ends QueueManagerImpl's autoplay without loading anything.
     */
    fun getNextResolvableSource(): ResolvableSource?
    fun getPreviousResolvableSource(): ResolvableSource?
    fun getResolvableSourceForId(id: String): ResolvableSource?
    fun isAutoPlayEnabled(): Boolean
    fun getCurrentItem(): QueueItem?
    fun getQueue(): Queue
    fun hasNext(): Boolean
    fun hasPrev(): Boolean
    fun setAutoPlayEnabled(enabled: Boolean)
    fun clearQueue()
    fun setDorisPlayerOutput(output: DorisPlayerOutput?)
    fun updateQueue(resolvableSource: ResolvableSource, currentContentData: ContentData)
    fun release()
}
