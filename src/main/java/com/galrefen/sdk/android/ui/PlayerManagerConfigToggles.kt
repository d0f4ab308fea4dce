/*
 * Exposes picture-in-picture enablement as a property backed by the service, writing only when the
 * value changes.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.service.PictureInPictureService

class PlayerManagerConfigToggles internal constructor(
	private val pipService: PictureInPictureService
) {

	var isPipEnabled: Boolean
		get() = pipService.isEnabled
		set(value) {
			if (value != pipService.isEnabled) {
				pipService.isEnabled = value
			}
		}
}
