package com.galrefen.sdk.android.ui

import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel

/**
 * The default UI's runtime toggles, over its TogglesViewModel.
 */
class UiManagerConfigToggles internal constructor(
	togglesViewModel: TogglesViewModel
)
