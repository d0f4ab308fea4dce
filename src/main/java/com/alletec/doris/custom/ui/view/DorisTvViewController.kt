/*
 * TV controller that passes the current display type to the player view's components once, at
 * construction. It sends no view events of its own and keeps no reference to the view.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.service.ServiceContainer

class DorisTvViewController(
    context: Context,
    playerView: DorisTvPlayerView,
    viewModel: DorisViewModel,
    serviceContainer: ServiceContainer,
    viewInput: DorisViewInput,
) : DorisBaseViewController(context, viewModel, serviceContainer, viewInput) {
    init {
        playerView.components.onDisplayTypeChanged(viewModel.screenStateViewModel.displayType)
    }
}
