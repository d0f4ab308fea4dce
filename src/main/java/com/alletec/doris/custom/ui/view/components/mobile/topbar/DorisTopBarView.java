/*
 * Builds the top bar's button layout and keeps each button's visibility and icon in step with the
 * view model. init() inflates the layout, looks up the buttons, creates a Cast-aware
 * MediaRouteButton and nests it in the Chromecast container, then applies the current visibility
 * rules. The same update methods run again when the overlay or toggles view model changes and each
 * time the view is attached to a window.
 */
package com.alletec.doris.custom.ui.view.components.mobile.topbar;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.google.android.gms.cast.framework.CastButtonFactory;

public class DorisTopBarView extends BaseView {
    public ImageView buttonSettings;
    public ImageView buttonShare;
    public RelativeLayout buttonChromecast;
    public ImageView buttonExternalOverlay;

    /**
     * Created in code rather than inflated; the component uses it to open the route dialog.
     */
    public MediaRouteButton mediaRouteButton;

    public DorisTopBarView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.component_top_bar, this);
        buttonExternalOverlay = findViewById(R.id.button_external_stats);
        buttonSettings = findViewById(R.id.button_settings);
        buttonSettings.setContentDescription(translation.get("ttsSettings"));
        buttonShare = findViewById(R.id.button_share);
        buttonShare.setContentDescription(translation.get("ttsShare"));

        // Must run before the container lookup, since the button is added to the container right
        // after.
        initMediaRouteButton();
        buttonChromecast = findViewById(R.id.button_chromecast);
        buttonChromecast.addView(mediaRouteButton);

        updateExternalOverlayButton();
        updateShareButtonVisibility();
        updateSettingsButtonVisibility();
    }

    @Override
    public void onOverlayViewModelChanged() {
        updateExternalOverlayButton();
    }

    @Override
    public void onTogglesViewModelChanged(boolean hideOverlay) {
        updateSettingsButtonVisibility();
        updateShareButtonVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        // Reapplies all three update rules each time the view is attached.
        super.onAttachedToWindow();
        updateExternalOverlayButton();
        updateShareButtonVisibility();
        updateSettingsButtonVisibility();
    }

    private void initMediaRouteButton() {
        // The button is created through a provider using a context themed with the AppCompat
        // no-action-bar style.
        ContextThemeWrapper context = new ContextThemeWrapper(getContext(), androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        MediaRouteActionProvider provider = new MediaRouteActionProvider(context);
        mediaRouteButton = provider.onCreateMediaRouteButton();
        // Being neither clickable nor focusable, the button leaves touches and focus to the
        // surrounding Chromecast container, whose click listener the component sets.
        mediaRouteButton.setClickable(false);
        mediaRouteButton.setFocusable(false);
        mediaRouteButton.setFocusableInTouchMode(false);
        mediaRouteButton.setBackground(null);
        // Connects the button to the Cast framework's route selector.
        CastButtonFactory.setUpMediaRouteButton(parent.getContext(), mediaRouteButton);
    }

    private void updateExternalOverlayButton() {
        // Shown only when an external overlay exists and the display type is max.
        buttonExternalOverlay.setVisibility(viewModel.overlayViewModel.hasExternalOverlay() && viewModel.screenStateViewModel.displayType.isMax() ? View.VISIBLE : View.GONE);
        buttonExternalOverlay.setContentDescription(viewModel.overlayViewModel.getButtonDescription());

        String iconUrl = viewModel.overlayViewModel.getButtonIconUrl();
        // A null icon value leaves the current image as it is.
        if (iconUrl != null) {
            if (URLUtil.isValidUrl(iconUrl)) {
                Glide.with(buttonExternalOverlay).load(iconUrl).into(buttonExternalOverlay);
            } else {
                // Not a URL: treat the value as a drawable resource name
                int resourceId = getResources().getIdentifier(iconUrl, "drawable", getContext().getPackageName());
                // getIdentifier returns 0 when no drawable has that name in the app's package, and
                // the current image is then kept.
                if (resourceId != 0) {
                    buttonExternalOverlay.setImageResource(resourceId);
                }
            }
        }
    }

    private void updateShareButtonVisibility() {
        // Share shows only in the max display type and when the toggles allow it.
        boolean shouldShowButton = viewModel.screenStateViewModel.displayType.isMax() && viewModel.togglesViewModel.hasShare;

        buttonShare.setVisibility(shouldShowButton ? View.VISIBLE : View.GONE );
    }

    private void updateSettingsButtonVisibility() {
        buttonSettings.setVisibility(viewModel.togglesViewModel.isSettingsButtonVisible ? View.VISIBLE : View.GONE);
    }
}
