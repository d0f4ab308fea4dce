package com.galrefen.sdk.android.lifecycle

import com.alletec.doris.DorisMultiPlayer

/**
 * Custom UI: the player pauses when the host stops and is released when it is destroyed.
 */
class CustomUiLifecycleManager(private val player: DorisMultiPlayer) : UiLifecycleManager {

    override fun onStop() = player.pause()

    override fun onDestroy() = player.release()
}
