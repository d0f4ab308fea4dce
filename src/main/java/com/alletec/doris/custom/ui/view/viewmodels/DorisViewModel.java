/*
 * Bundles the player UI's sub view models into one object whose public final fields hand the same
 * instances to every view that reads them. The first constructor takes ten of them from the
 * caller, while the ads, non-linear ads, cast and countdown state models are created inside both
 * constructors. The no-argument constructor builds fresh defaults for all fourteen. reset clears
 * only per-media state and leaves translation, style, seek bar, toggles, bandwidth policy, screen
 * state and cast state as they were.
 */
package com.alletec.doris.custom.ui.view.viewmodels;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.SeekBarViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.StyleViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.BandwidthPolicyViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.OverlayViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.AdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.CastStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.CountdownStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.NonLinearAdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel;

public class DorisViewModel extends BaseViewModel implements ResettableViewModel {

    public final TranslationViewModel translationViewModel;
    public final StyleViewModel styleViewModel;
    public final SeekBarViewModel seekBarViewModel;
    public final MediaViewModel mediaViewModel;
    public final OverlayViewModel overlayViewModel;
    public final PlaylistViewModel playlistViewModel;
    public final MetadataViewModel metadataViewModel;
    public final TogglesViewModel togglesViewModel;
    public final BandwidthPolicyViewModel bandwidthPolicyViewModel;
    public final ScreenStateViewModel screenStateViewModel;
    public final AdsStateViewModel adsStateViewModel;
    public final NonLinearAdsStateViewModel nonLinearAdsViewModel;
    public final CastStateViewModel castStateViewModel;
    public final CountdownStateViewModel countdownStateViewModel;

    public DorisViewModel(@NonNull TranslationViewModel translationViewModel, @NonNull StyleViewModel styleViewModel, @NonNull SeekBarViewModel seekBarViewModel, @NonNull MediaViewModel mediaViewModel,
                          @NonNull OverlayViewModel overlayViewModel, @NonNull PlaylistViewModel playlistViewModel, @NonNull MetadataViewModel metadataViewModel,
                          @NonNull TogglesViewModel togglesViewModel, @NonNull BandwidthPolicyViewModel bandwidthPolicyViewModel, @NonNull ScreenStateViewModel screenStateViewModel) {

        // The four state models are not parameters, so even an injected setup starts with fresh
        // ads, non-linear ads, cast and countdown state.
        this.adsStateViewModel = new AdsStateViewModel();
        this.nonLinearAdsViewModel = new NonLinearAdsStateViewModel();
        this.castStateViewModel = new CastStateViewModel();
        this.countdownStateViewModel = new CountdownStateViewModel();
        this.translationViewModel = translationViewModel;
        this.styleViewModel = styleViewModel;
        this.mediaViewModel = mediaViewModel;
        this.overlayViewModel = overlayViewModel;
        this.playlistViewModel = playlistViewModel;
        this.metadataViewModel = metadataViewModel;
        this.togglesViewModel = togglesViewModel;
        this.seekBarViewModel = seekBarViewModel;
        this.bandwidthPolicyViewModel = bandwidthPolicyViewModel;
        this.screenStateViewModel = screenStateViewModel;
    }

    public DorisViewModel() {

        this.adsStateViewModel = new AdsStateViewModel();
        this.nonLinearAdsViewModel = new NonLinearAdsStateViewModel();
        this.castStateViewModel = new CastStateViewModel();
        this.countdownStateViewModel = new CountdownStateViewModel();
        this.translationViewModel = new TranslationViewModel();
        this.styleViewModel = new StyleViewModel();
        this.mediaViewModel = new MediaViewModel();
        this.overlayViewModel = new OverlayViewModel();
        this.playlistViewModel = new PlaylistViewModel();
        // The metadata model is the only default built through its Builder; the others use plain
        // no-argument constructors.
        this.metadataViewModel = new MetadataViewModel.Builder().build();
        this.togglesViewModel = new TogglesViewModel();
        this.seekBarViewModel = new SeekBarViewModel();
        this.bandwidthPolicyViewModel = new BandwidthPolicyViewModel();
        this.screenStateViewModel = new ScreenStateViewModel();
    }

    /**
     * Resets seven children in a fixed order: media, overlay, playlist, metadata, ads, non-linear
     * ads, countdown. Each child's own reset decides what its listeners hear;
     * OverlayViewModel.reset, for example, notifies even when its config was already null.
     */
    @Override
    public void reset() {

        mediaViewModel.reset();
        overlayViewModel.reset();
        playlistViewModel.reset();
        metadataViewModel.reset();
        adsStateViewModel.reset();
        nonLinearAdsViewModel.reset();
        // Cast state is left out of this list, so it carries over across resets along with the
        // configuration-like models.
        countdownStateViewModel.reset();
    }
}
