package com.galrefen.sdk.android.ui

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.service.LocalizationService

/**
 * Runtime configuration of a player manager.
 */
class PlayerManagerConfig internal constructor(
	player: DorisMultiPlayer,
	localizationService: LocalizationService,
	val playerManagerConfigToggles: PlayerManagerConfigToggles
)
