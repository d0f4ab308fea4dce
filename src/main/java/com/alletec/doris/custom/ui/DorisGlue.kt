package com.alletec.doris.custom.ui

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.custom.ui.view.DorisBaseViewController
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.custom.ui.view.DorisViewInput
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.service.ServiceContainer

/**
 * Joins the view controller, the player and the host: view events go to the host, player and ad
 * events to the host and the controller. Events before setOutput and setView are dropped.
 */
class DorisGlue(serviceContainer: ServiceContainer) : DorisViewInput, DorisPlayerOutput {

    private var hostOutput: DorisOutput? = null
    private var viewController: DorisBaseViewController? = null

    fun setOutput(output: DorisOutput) {
        hostOutput = output
    }

    fun setView(view: DorisBaseViewController) {
        viewController = view
    }

    override fun onViewEvent(event: DorisViewEvent) {
        hostOutput?.onViewEvent(event)
    }

    override fun onPlayerEvent(event: DorisPlayerEvent) {
        hostOutput?.onPlayerEvent(event)
        viewController?.onPlayerEvent(event)
    }

    override fun onAdEvent(event: DorisAdEvent) {
        hostOutput?.onAdEvent(event)
        viewController?.onAdEvent(event)
    }
}
