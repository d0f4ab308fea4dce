/*
 * Defines every user action and host lifecycle change the player view can report as one closed set
 * of event types. Events without data are singleton objects, while events needing a payload, such
 * as a touch, a seek position or a chosen track, are classes holding it as read-only properties.
 */
package com.alletec.doris.custom.ui.view

import android.view.MotionEvent
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.entity.Track
import com.alletec.doris.sourceresolver.data.ContentMetadata

/**
 * Being sealed, a when expression over DorisViewEvent can cover every subtype without an else
 * branch, so a new subtype must be handled there.
 */
sealed class DorisViewEvent {
    class VideoViewTap(val touchMotionEvent: MotionEvent): DorisViewEvent()
    /**
     * Objects carry no per-instance state, so they are matched by identity or with is.
     */
    object PlayButtonTap: DorisViewEvent()
    object HostStarted: DorisViewEvent()
    object HostStopped: DorisViewEvent()
    class DisplayTypeChanged(val displayType: DisplayType): DorisViewEvent()
    object WatchFromLiveTap: DorisViewEvent()
    object WatchFromBeginningTap: DorisViewEvent()
    object RestartButtonTap: DorisViewEvent()
    object RequestNerdStats: DorisViewEvent()
    /**
     * Base class for events carrying a [QueueItem].
     */
    abstract class QueueItemEvent(val queueItem: QueueItem): DorisViewEvent()
    /**
     * Rewind, forward and seek taps share this base, so a handler can read seekBy from any of them
     * with one is check.
     */
    abstract class SeekByEvent(val seekBy: Long): DorisViewEvent()
    object SkipAdClicked: DorisViewEvent()
    object EnterPip: DorisViewEvent()
    object ExitPip: DorisViewEvent()
    object HostDestroyed: DorisViewEvent()
    object ResumeButtonTap: DorisViewEvent()
    object PauseButtonTap: DorisViewEvent()
    object InfoButtonTap: DorisViewEvent()
    object CastButtonTap: DorisViewEvent()
    object SettingsButtonTap: DorisViewEvent()
    object ExpandButtonTap: DorisViewEvent()
    object BackButtonTap: DorisViewEvent()
    object FullScreenOnButtonTap: DorisViewEvent()
    object FullScreenOffButtonTap: DorisViewEvent()
    object TrackButtonTap: DorisViewEvent()
    object AnnotationsButtonTap: DorisViewEvent()
    object StatsButtonTap: DorisViewEvent()
    object WatchlistButtonTap: DorisViewEvent()
    object FavoriteButtonTap: DorisViewEvent()
    object ShareButtonTap: DorisViewEvent()
    object EpgButtonTap: DorisViewEvent()
    object LiveBadgeButtonTap: DorisViewEvent()
    object ExternalOverlayButtonTap: DorisViewEvent()
    class SeekBarValueChanged(val position: Long): DorisViewEvent()
    class MetadataChanged(val metadata: ContentMetadata): DorisViewEvent()
    class PlaybackRateSelected(val playbackSpeed: Float): DorisViewEvent()
    class SkipMarkerButtonTap(val skipMarker: SkipMarker): DorisViewEvent()
    /**
     * The four queue events differ only by type; each passes its item to QueueItemEvent, which
     * exposes it as queueItem.
     */
    class QueueItemSelected(queueItem: QueueItem): QueueItemEvent(queueItem)
    class QueueItemSelectedNext(queueItem: QueueItem): QueueItemEvent(queueItem)
    class QueueItemSelectedPrevious(queueItem: QueueItem): QueueItemEvent(queueItem)
    class QueueItemSelectedAutoNext(queueItem: QueueItem): QueueItemEvent(queueItem)
    class RewindButtonTap(seekBy: Long): SeekByEvent(seekBy)
    class ForwardButtonTap(seekBy: Long): SeekByEvent(seekBy)
    class TrackSelectionTap(val selectedTrack: Track): DorisViewEvent()
    /**
     * Unlike most events here, id and type are plain strings whose meaning is set by whoever sends
     * the event.
     */
    class RetryButtonTap(val id: String, val type: String): DorisViewEvent()
    class RequestPreviewImage(val position: Long): DorisViewEvent()
    class SeekTap(seekBy: Long): SeekByEvent(seekBy)
    class BandwidthPolicySettingSelected(val bandwidthPolicy: BandwidthPolicy): DorisViewEvent()
    object PlaylistShown: DorisViewEvent()
    object PlaylistHide: DorisViewEvent()
}
