package com.galrefen.sdk.android.vcid

import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel

/**
 * Viewer content id: each realtime message is the text of the watermark label to show.
 */
class VcidPluginImpl(
    private val pubNubManager: PubNubManagerImpl,
    private val onWatermarkLabel: (WatermarkLabel) -> Unit
) {

    fun start() {
        pubNubManager.subscribe { onWatermarkLabel(WatermarkLabel(it)) }
    }

    fun stop() {
        pubNubManager.unsubscribe()
    }
}
