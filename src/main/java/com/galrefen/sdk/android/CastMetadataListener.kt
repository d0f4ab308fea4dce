/*
 * Forwards each content metadata the player reports for a cast session to the UI manager's config.
 */
package com.galrefen.sdk.android

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.galrefen.sdk.android.ui.PlayerUiManager

/**
 * Shows the metadata of what a cast session plays.
 */
class CastMetadataListener(private val playerUiManager: PlayerUiManager) : DorisMultiPlayer.OnCastMetadataListener {

    override fun onCastMetadata(metadata: ContentMetadata) {
        // Passes no Source, unlike the updates PlayerManager makes.
        playerUiManager.uiManagerConfig.updateContentMetadata(metadata)
    }
}
