/*
 * Puts a DorisViewModel and its sub view models behind properties and internal update methods that
 * drive the player UI. Getters read straight from the view models. Setters and update methods
 * compare against the current state and write, then call `notifyChanged`, only when something
 * differs, so unchanged values cause no refresh. `isLoadingSource` lets `nowPlayingInfo` store
 * values without notifying while a source loads. `updateContentMetadata` replaces the whole
 * metadata set at once.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.WatchFromStartMarker
import com.alletec.doris.custom.ui.entity.overlay.OverlayConfig
import com.alletec.doris.custom.ui.entity.program.NowPlayingInfo
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.Source
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.galrefen.sdk.android.utils.toAnnotations
import com.galrefen.sdk.android.utils.toSkipMarkers
import com.galrefen.sdk.android.utils.toWatermarkImage

class UiManagerConfig internal constructor(
	val toggles: UiManagerConfigToggles,
	private val viewModel: DorisViewModel
) {

	private val overlayViewModel = viewModel.overlayViewModel

	/**
	 * While true, `nowPlayingInfo` changes are stored but not announced; a later `notifyChanged`,
	 * such as the one in `updateContentMetadata`, publishes them.
	 */
	internal var isLoadingSource = false

	var displayType: DisplayType
		get() = viewModel.screenStateViewModel.displayType
		set(value) {
			val stateViewModel = viewModel.screenStateViewModel
			if (value != stateViewModel.displayType) {
				stateViewModel.setDisplayType(value)
			}
		}

	/**
	 * Unlike the other setters, this one writes without comparing to the current value first.
	 */
	var externalOverlayConfig: OverlayConfig?
		get() = overlayViewModel.overlayConfig
		set(config) {
			overlayViewModel.overlayConfig = config
		}

	/**
	 * Each read builds a new NowPlayingInfo from four metadata fields, so edits to the returned
	 * object reach the view model only when it is assigned back.
	 */
	var nowPlayingInfo: NowPlayingInfo
		get() = viewModel.metadataViewModel.let {
			NowPlayingInfo(it.title, it.startDate, it.endDate, it.channelLogoUrl)
		}
		set(info) {
			val metadataViewModel = viewModel.metadataViewModel

			// A difference in any one of the four fields causes all four to be rewritten.
			if (info.title != metadataViewModel.title ||
				info.startDate != metadataViewModel.startDate ||
				info.endDate != metadataViewModel.endDate ||
				info.channelLogoUrl != metadataViewModel.channelLogoUrl) {
				metadataViewModel.apply {
					title = info.title
					startDate = info.startDate
					endDate = info.endDate
					channelLogoUrl = info.channelLogoUrl
				}
				if (!isLoadingSource) {
					metadataViewModel.notifyChanged()
				}
			}
		}

	/**
	 * Replacing the list triggers a refresh only when it differs from the current one by equality.
	 */
	var timeBarAnnotations: List<Annotation>?
		get() = viewModel.metadataViewModel.annotations
		set(annotations) {
			if (annotations != viewModel.metadataViewModel.annotations) {
				viewModel.metadataViewModel.apply {
					this.annotations = annotations
					notifyChanged()
				}
			}
		}

	/**
	 * Converted annotations, watermark and skip markers are built once for the comparison and
	 * again for the assignment, so change detection depends on their equality.
	 * `watchFromStartMarker` is not compared. If only the source's resume position differs,
	 * nothing is rewritten.
	 */
	internal fun updateContentMetadata(contentMetadata: ContentMetadata, source: Source? = null) {
		val current = viewModel.metadataViewModel
		if (current.id != contentMetadata.id ||
			current.title != contentMetadata.title ||
			current.secondaryTitle != contentMetadata.episodeTitle ||
			current.description != contentMetadata.description ||
			current.thumbnailUrl != contentMetadata.thumbnailUrl ||
			current.bifsUrl != contentMetadata.bifsUrl ||
			current.annotations != contentMetadata.annotations?.toAnnotations() ||
			current.watermarkImage != contentMetadata.watermark?.toWatermarkImage() ||
			current.skipMarkers != contentMetadata.skipMarkers?.toSkipMarkers() ||
			current.isAudioOnly != contentMetadata.isAudioOnly ||
			current.isLive != contentMetadata.isLive ||
			current.startDate != contentMetadata.startDate ||
			current.endDate != contentMetadata.endDate ||
			current.channelLogoUrl != contentMetadata.channelLogoUrl) {
			with(current) {
				id = contentMetadata.id
				title = contentMetadata.title
				secondaryTitle = contentMetadata.episodeTitle
				description = contentMetadata.description
				thumbnailUrl = contentMetadata.thumbnailUrl
				bifsUrl = contentMetadata.bifsUrl
				annotations = contentMetadata.annotations?.toAnnotations()
				watermarkImage = contentMetadata.watermark?.toWatermarkImage()
				skipMarkers = contentMetadata.skipMarkers?.toSkipMarkers()
				isAudioOnly = contentMetadata.isAudioOnly
				isLive = contentMetadata.isLive
				startDate = contentMetadata.startDate
				endDate = contentMetadata.endDate
				channelLogoUrl = contentMetadata.channelLogoUrl
				if (source != null) {
					val resumePosition = source.resumePosition
					// A resume position of 0 or below becomes null. For example, 0 gives
					// `createFromResumePosition(null)`, while 45000 is passed through as 45000.
					watchFromStartMarker = WatchFromStartMarker.createFromResumePosition(
						if (resumePosition > 0L) resumePosition else null
					)
				}

				notifyChanged()
			}
		}
	}

	internal fun updateCountdown(isActive: Boolean, scheduledAtMs: Long) {
		viewModel.countdownStateViewModel.update(isActive, scheduledAtMs)
	}

	/**
	 * Notifies on every call, even when the label is unchanged.
	 */
	internal fun updateWatermarkLabel(watermarkLabel: WatermarkLabel?) {
		viewModel.metadataViewModel.apply {
			this.watermarkLabel = watermarkLabel
			notifyChanged()
		}
	}
}
