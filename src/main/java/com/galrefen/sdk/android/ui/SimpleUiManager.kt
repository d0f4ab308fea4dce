package com.galrefen.sdk.android.ui

import android.view.View
import com.alletec.doris.custom.ui.view.components.SimplePlayerView

/**
 * The UI of a player manager; for the custom UI just the bare player view.
 */
open class SimpleUiManager(playerView: SimplePlayerView) {

	/**
	 * The parentless root layout the player view sits in: what a host adds to its layout.
	 */
	val playerView: View = playerView.parent as View

	open val uiManagerConfig: UiManagerConfig? = null

	internal open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {}
}
