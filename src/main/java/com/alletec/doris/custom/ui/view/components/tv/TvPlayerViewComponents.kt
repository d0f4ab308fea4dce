/*
 * Declares the TV player's component slots. Each slot starts as its type's EMPTY value, so none is
 * ever null, and concrete subclasses replace individual slots during their own init. The
 * components getter gathers all slots into one list on every access. A slot reassigned later
 * therefore appears in the next list read, while a list already handed out keeps the old
 * reference.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alletec.doris.custom.ui.view.components.BasePlayerViewComponents
import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioBackgroundDimComponent
import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioLabelComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.channellogo.base.ChannelLogoComponent
import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.common.loading.base.LoadingComponent
import com.alletec.doris.custom.ui.view.components.common.nowplaying.base.NowPlayingComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.SkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.thumbnail.base.ContentThumbnailComponent
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.base.ErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.overlay.base.ControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.base.ForwardRewindIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.base.PlayPauseIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.playlist.TvBottomViewComponent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Abstract so that each display type decides which slots to fill; it declares no abstract members
 * of its own.
 */
abstract class TvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?
) : BasePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {

    /**
     * Every slot is a var with a non-null default, so a subclass fills a slot by plain assignment,
     * and an unfilled slot still yields a valid entry in components.
     */
    var adControls: PlaybackControlsComponent<*> = PlaybackControlsComponent.EMPTY

    var audioBackground: AudioBackgroundDimComponent<*> = AudioBackgroundDimComponent.EMPTY

    var audioLabel: AudioLabelComponent<*> = AudioLabelComponent.EMPTY

    var channelLogo: ChannelLogoComponent<*> = ChannelLogoComponent.EMPTY

    var playPauseIndicator: PlayPauseIndicatorComponent<*> = PlayPauseIndicatorComponent.EMPTY

    var forwardRewindIndicator: ForwardRewindIndicatorComponent<*> = ForwardRewindIndicatorComponent.EMPTY

    var error: ErrorOverlayComponent<*> = ErrorOverlayComponent.EMPTY

    var loading: LoadingComponent<*> = LoadingComponent.EMPTY

    var nowPlaying: NowPlayingComponent<*> = NowPlayingComponent.EMPTY

    var overlay: ControlsOverlayComponent<*> = ControlsOverlayComponent.EMPTY

    var skipMarker: SkipMarkerComponent<*> = SkipMarkerComponent.EMPTY

    var thumbnail: ContentThumbnailComponent<*> = ContentThumbnailComponent.EMPTY

    var timeBar: TimeBarComponent<*> = TimeBarComponent.EMPTY

    var topBar: TopBarComponent<*> = TopBarComponent.EMPTY

    /**
     * The image and label watermarks share one component type but are separate slots. The NAKED
     * set fills only the image slot, leaving the label EMPTY.
     */
    var watermarkImage: WatermarkComponent<*> = WatermarkComponent.EMPTY
    var watermarkLabel: WatermarkComponent<*> = WatermarkComponent.EMPTY

    /**
     * Slots typed from the tv package, such as tvBottomView and the two indicators, sit beside
     * ones typed from the mobile package, such as error and overlay.
     */
    var tvBottomView: TvBottomViewComponent<*> = TvBottomViewComponent.EMPTY

    /**
     * Builds a fresh ArrayList on every read, so a caller that changes the returned list does not
     * change the slots.
     */
    override val components: List<BaseComponent<*>>
        get() {
            // All 17 slots are listed in a fixed order, EMPTY placeholders included, so the list
            // size is always 17 however many slots a subclass fills. A slot added to the class but
            // not to this list is left out of components.
            return arrayListOf(
                adControls,
                audioBackground,
                audioLabel,
                channelLogo,
                playPauseIndicator,
                forwardRewindIndicator,
                error,
                loading,
                nowPlaying,
                overlay,
                skipMarker,
                thumbnail,
                timeBar,
                topBar,
                watermarkImage,
                watermarkLabel,
                tvBottomView
            )
        }

}
