/*
 * Builds the player UI's view model bundle from a PlayerSettings and an Android Context. create
 * reads colors, seek intervals, the ad UI flag, data saver values and translations from settings,
 * and TV and layout direction traits from the context, then hands them all to a single
 * DorisViewModel. Media, overlay, playlist and metadata models come from no-argument constructors,
 * and each call makes new instances.
 */
package com.galrefen.sdk.android.settings

import android.content.Context
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.SeekBarViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.StyleViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.BandwidthPolicyViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.OverlayViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel
import com.alletec.doris.datasaver.BandwidthPolicy
import com.galrefen.sdk.android.utils.isRtl
import com.galrefen.sdk.android.utils.isTv

object DorisViewModelFactory {

    fun create(context: Context, settings: PlayerSettings): DorisViewModel {
        // The third argument is a fixed time format pattern, not taken from settings.
        val styleViewModel = StyleViewModel(
            settings.primaryColor,
            settings.backgroundColor,
            "hh:mmaa"
        )

        // Arguments are positional: VOD backward, VOD forward, live backward, live forward, so
        // reordering them would swap intervals.
        val seekBarViewModel = SeekBarViewModel(
            settings.seekIntervalVod.seekBackwardIntervalMs,
            settings.seekIntervalVod.seekForwardIntervalMs,
            settings.seekIntervalLive.seekBackwardIntervalMs,
            settings.seekIntervalLive.seekForwardIntervalMs
        )

        // Every toggle here is fixed except hideLiveAdCountDown, which follows
        // settings.hideAdUiElements.
        val togglesViewModel = TogglesViewModel().apply {
            isAutoPlayNextEnabled = true
            isPlaylistUiEnabled = false
            hasShare = false
            isCloseButtonIconChevron = false
            hasFullScreen = true
            isNowPlayingVisible = true
            isCloseButtonVisible = true
            isTitleOnFullscreenVisible = true
            isSettingsButtonVisible = true
            isDefaultSettingsViewEnabled = true
            isPlaybackQualityChangeAllowed = true
            isTapToSwitchTimeLabelFormatEnabled = true
            hideLiveAdCountDown = settings.hideAdUiElements
        }

        // Both data saver fields are nullable in PlayerSettings and are passed through unchanged,
        // nulls included.
        val bandwidthPolicyViewModel = BandwidthPolicyViewModel(BandwidthPolicy.create(settings.defaultDataSaverMode, settings.dataSaverThreshold))

        // The player config's RTL flag wins; otherwise fall back to the context's layout direction
        val layoutRtl = settings.playerConfig.isLayoutRtl ?: context.isRtl()
        // Example: an isLayoutRtl of false on a right-to-left device still gives false, and only
        // null falls back to the context.
        val screenStateViewModel = ScreenStateViewModel(context.isTv(), layoutRtl)

        // All arguments are positional, so their order must match the DorisViewModel constructor.
        return DorisViewModel(
            TranslationViewModel(settings.translations),
            styleViewModel,
            seekBarViewModel,
            MediaViewModel(),
            OverlayViewModel(),
            PlaylistViewModel(),
            MetadataViewModel(),
            togglesViewModel,
            bandwidthPolicyViewModel,
            screenStateViewModel
        )
    }

}
