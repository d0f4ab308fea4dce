package com.galrefen.sdk.android.queue

import android.util.Log
import androidx.media3.common.Player
import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.entity.Source
import com.alletec.doris.service.SourceResolverService
import com.alletec.doris.sourceresolver.data.ContentData

/**
 * The player's queue; the player manager holds it. When an item ends and autoplay is on, it loads
 * the queue's next item.
 */
class QueueManagerImpl(player: DorisMultiPlayer) {

    /** Told of each next item that autoplay has loaded. */
    internal var onNextLoaded: ((Source, ContentData) -> Unit)? = null

    init {
        player.exoDoris.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                val queueService = player.queueService ?: return
                if (playbackState != Player.STATE_ENDED || !queueService.isAutoPlayEnabled()) return
                val next = queueService.getNextResolvableSource() ?: return
                player.load(next, object : SourceResolverService.Callback {
                    override fun onResolved(source: Source, contentData: ContentData) {
                        onNextLoaded?.invoke(source, contentData)
                    }

                    override fun onError(error: Throwable) {
                        Log.e("QueueManagerImpl", "Failed to load the next item", error)
                    }
                })
            }
        })
    }
}
