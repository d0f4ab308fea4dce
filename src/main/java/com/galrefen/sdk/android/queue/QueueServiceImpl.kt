/*
 * Keeps a playback queue around the current content and turns queue items into ResolvableSources
 * by copying the last source stored by updateQueue, giving it the item's id and a start position
 * of 0. In updateQueue, when the current item sits within three items of a queue edge that reports
 * another page, an adjacent playlist is fetched on an io thread. That playlist is mapped into a
 * Queue whose head is the current content, and on the main thread the queue is replaced and
 * PlaylistChanged is sent to the output. Otherwise headIndex is moved to the item and the event is
 * sent at once. The navigation methods read queue.headIndex, and release cancels pending fetches.
 */
package com.galrefen.sdk.android.queue

import android.util.Log

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.service.QueueService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.alletec.doris.sourceresolver.data.ContentData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

public class QueueServiceImpl(
    authManager: AuthManager,
    private val apiConfig: ApiConfig,
    autoPlayEnabled: Boolean = true,
) : QueueService {

    public companion object {
        private const val logTag = "QueueServiceImpl"
    }

    /**
     * Mutable copy of the constructor argument, so setAutoPlayEnabled can change it later.
     */
    private var autoPlayEnabled = autoPlayEnabled

    /**
     * Template for every source this class builds; it stays null until updateQueue sees a source
     * with a queue context, and the lookups return null until then.
     */
    private var resolvableSource: ResolvableSource? = null
    private var queue: Queue = Queue.EMPTY
    private var dorisPlayerOutput: DorisPlayerOutput? = null

    /**
     * Obtained through getInstance with the API key and auth manager.
     */
    private val playbackService: PlaybackService = PlaybackServiceImpl.getInstance(
        apiConfig.apiKey,
        authManager,
    )

    /**
     * Collects the fetch subscriptions so that release can cancel them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun getNextResolvableSource(): ResolvableSource? {
        // Null when no source is stored or the head is the last item; with headIndex 2 of 5 items
        // it uses items[3].id.
        return resolvableSource?.takeIf { hasNext() }?.let {
            ResolvableSource.Builder(resolvableSource!!)
                .setId(queue.items[queue.headIndex + 1].id)
                .setStartFrom(0)
                .build()
        }
    }

    override fun getPreviousResolvableSource(): ResolvableSource? {
        // The inner return exits the whole function with the built source; the result is the same
        // as the lambda's value.
        return resolvableSource?.takeIf { hasPrev() }?.let {
            return ResolvableSource.Builder(resolvableSource!!)
                .setId(queue.items[queue.headIndex - 1].id)
                .setStartFrom(0)
                .build()
        }
    }

    /**
     * Returns null when the id is not in the queue or when no source has been stored yet.
     */
    override fun getResolvableSourceForId(id: String): ResolvableSource? {
        return queue.items.find { it.id == id }?.let {
            if (resolvableSource != null) {
                ResolvableSource.Builder(resolvableSource!!)
                    .setId(it.id)
                    .setStartFrom(0)
                    .build()
            } else {
                null
            }
        }
    }

    override fun isAutoPlayEnabled(): Boolean {
        return this.autoPlayEnabled
    }

    /**
     * A headIndex of -1, as set when the item was not found, yields null here.
     */
    override fun getCurrentItem(): QueueItem? {
        val queueSize = queue.items.size

        return if (queue.headIndex >= 0 && queue.headIndex < queueSize) {
            queue.items[queue.headIndex]
        } else {
            null
        }
    }

    override fun getQueue(): Queue {
        return queue
    }

    /**
     * With 5 items and headIndex 4, 4 < 4 is false, so there is no next item.
     */
    override fun hasNext(): Boolean {
        return queue.headIndex < queue.items.size - 1
    }

    override fun hasPrev(): Boolean {
        return queue.headIndex > 0
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabled = enabled
    }

    /**
     * Only the queue is reset; the stored source stays, and no event is sent.
     */
    override fun clearQueue() {
        queue = Queue.EMPTY
    }

    override fun setDorisPlayerOutput(output: DorisPlayerOutput?) {
        dorisPlayerOutput = output
    }

    override fun updateQueue(resolvableSource: ResolvableSource, currentContentData: ContentData) {
        // Only a source with a watch context whose id is not empty updates the Queue.
        fun hasQueueContext(): Boolean {
            if (resolvableSource.watchContext == null) return false
            // A watch context with a null id still passes, because null != true; only an empty id
            // fails.
            return resolvableSource.watchContext?.id?.isEmpty() != true
        }

        // Without a queue context the block is skipped, the stored source is left unchanged and
        // the existing queue is sent unchanged below.
        hasQueueContext().takeIf { it }
            ?.run { // Search for the ResolvableSource in the current Queue.
                this@QueueServiceImpl.resolvableSource = resolvableSource
                // Gives -1 when the source is absent, and -1 counts as <= 2, so a missing item
                // starts a fetch whenever a previous page exists.
                val itemIndex = queue.items.indexOfFirst { this@QueueServiceImpl.resolvableSource?.id == it.id }

                // Additional playlist data may be needed prior to an item being queued for playback.
                if (itemIndex <= 2 && (queue.hasPrevPage) || itemIndex >= queue.items.size - 3 && (queue.hasNextPage)) {
                    // The page size of 5 matches the full-page test in mapPlaylistToQueue; the
                    // owner id is passed only for a watchlist context and an empty string
                    // otherwise.
                    disposables.add(
                        playbackService.fetchPlaylistAdjacentTo(
                            resolvableSource.id,
                            resolvableSource.watchContext?.type?.rawValue,
                            resolvableSource.watchContext?.id,
                            if (resolvableSource.watchContext is WatchContext.WatchlistContext) {
                                (resolvableSource.watchContext as WatchContext.WatchlistContext).ownerExternalId
                            } else {
                                ""
                            },
                            5,
                            apiConfig.realm,
                            apiConfig.env,
                        )
                            .map { playlist -> mapPlaylistToQueue(playlist, currentContentData) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { newQueue ->
                                    queue = newQueue
                                    // Sent only after the new queue replaces the old one on the
                                    // main thread.
                                    dorisPlayerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(newQueue))
                                },
                                { error -> Log.e(logTag, "Failed to fetch the adjacent playlist", error) },
                            ),
                    )
                    // The early return skips the immediate event; if the fetch fails, only a log
                    // is written and the old queue and headIndex remain.
                    return
                }

                // Mutates the current Queue in place, setting -1 when the id is not present.
                queue.headIndex = queue.items.indexOfFirst { resolvableSource.id == it.id }
            }

        // Reached both without a queue context and after headIndex is moved.
        this.dorisPlayerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(queue))
    }

    // Builds a Queue of the available preceding items, the current item and the available following items.
    private fun mapPlaylistToQueue(playlist: HttpResponse.AdjacencyPlaylist?, currentContentData: ContentData): Queue {
        if (playlist == null) {
            // A null playlist makes the caller replace the queue with an empty one.
            return Queue.EMPTY
        }
        val items = mutableListOf<QueueItem>()
        // Unavailable items are dropped; a missing thumbnail or title becomes an empty string and
        // a missing stream type becomes VOD.
        playlist.precedingVods
            ?.filter { it.isAvailable() }
            ?.map { content ->
                QueueItem(
                    content.id.toString(),
                    content.thumbnailUrl ?: "",
                    content.streamType ?: "VOD",
                    content.title ?: "",
                    content.duration,
                )
            }
            ?.let { items.addAll(it) }

        // The current item comes from the content metadata, with durationMs divided by 1000, so
        // 90000 becomes 90.
        val metadata = currentContentData.metadata
        items.add(
            QueueItem(
                metadata.id,
                metadata.thumbnailUrl,
                if (metadata.isLive) "LIVE" else "VOD",
                metadata.title,
                metadata.durationMs / 1000,
            ),
        )
        // The head is the current item placed after the kept preceding items; three kept items
        // give headIndex 3.
        val headIndex = items.size - 1

        playlist.followingVods
            ?.filter { it.isAvailable() }
            ?.map { content ->
                QueueItem(
                    content.id.toString(),
                    content.thumbnailUrl ?: "",
                    content.streamType ?: "VOD",
                    content.title ?: "",
                    content.duration,
                )
            }
            ?.let { items.addAll(it) }

        // A full page (available or not) means more items may exist in that direction.
        val hasPrevPage = (playlist.precedingVods?.size ?: 0) >= 5
        val hasNextPage = (playlist.followingVods?.size ?: 0) >= 5
        // The Queue constructor takes hasNextPage before hasPrevPage.
        return Queue(items, headIndex, hasNextPage, hasPrevPage)
    }

    override fun release() {
        // A disposed CompositeDisposable also disposes anything added to it later, so fetches
        // started after release deliver nothing.
        disposables.dispose()
    }
}
