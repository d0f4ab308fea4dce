package com.alletec.doris.custom.ui.view

import android.content.Context
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.service.ServiceContainer

/**
 * Drives one player view: it sends the view's events to viewInput and hears the player's events
 * from the glue.
 */
abstract class DorisBaseViewController(
    protected val context: Context,
    val viewModel: DorisViewModel,
    protected val serviceContainer: ServiceContainer,
    protected val viewInput: DorisViewInput,
) {
    /**
     * The default UI changes nothing on player and ad events yet.
     */
    open fun onPlayerEvent(event: DorisPlayerEvent) {}

    open fun onAdEvent(event: DorisAdEvent) {}
}
