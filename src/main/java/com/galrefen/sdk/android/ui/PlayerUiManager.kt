package com.galrefen.sdk.android.ui

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.custom.ui.DorisGlue
import com.alletec.doris.custom.ui.DorisUiProvider
import com.alletec.doris.custom.ui.view.DorisViewEvent

/**
 * The default Doris UI of a player manager.
 */
class PlayerUiManager(dorisUiProvider: DorisUiProvider) : SimpleUiManager(dorisUiProvider.ui.playerView) {

	private val viewModel = dorisUiProvider.ui.viewController.viewModel

	override val uiManagerConfig = UiManagerConfig(UiManagerConfigToggles(viewModel.togglesViewModel), viewModel)

	/** The player's output: player events reach the UI and the host through it. */
	val glue: DorisGlue = dorisUiProvider.ui.glue

	internal var player: DorisMultiPlayer? = null
		private set

	/** The player this UI shows; its lifecycle manager pauses and releases it. */
	fun bindPlayer(player: DorisMultiPlayer) {
		this.player = player
	}

	override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
		viewModel.screenStateViewModel.isInPictureInPictureMode = isInPictureInPictureMode
		glue.onViewEvent(if (isInPictureInPictureMode) DorisViewEvent.EnterPip else DorisViewEvent.ExitPip)
	}
}
