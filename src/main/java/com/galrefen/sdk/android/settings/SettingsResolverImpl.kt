/*
 * Resolves player settings, either from an in-memory cache or from the playback service's init
 * request. When `cachedSettings` is set, `resolveSettings` returns a copy of it at once. Otherwise
 * it runs an Rx chain: the request runs on the io scheduler, the result passes through
 * `SettingsInitMapper` and `SettingsPostProcessor`, errors are replaced by
 * `DefaultSettingsOnError`, and the result is delivered on the main thread. `createPlayerSettings`
 * maps an init response onto a copy of `PlayerSettings.DEFAULT`. The `PlayerConfig` overload wraps
 * the callback so the config is attached before the caller sees the settings.
 */
package com.galrefen.sdk.android.settings

import android.content.Context
import com.alletec.doris.common.ad.ui.AdLabels
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.utils.GalrefenSharedPreferences
import com.galrefen.sdk.android.utils.toColorInt
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class SettingsResolverImpl(
	context: Context,
	authManager: AuthManager,
	private val apiConfig: ApiConfig
) : SettingsResolver {

	private val preferences = GalrefenSharedPreferences(context)
	private val playbackService = PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)
	/**
	 * Holds the subscription made by each network resolve.
	 */
	private val disposables = CompositeDisposable()

	/**
	 * When non-null, `resolveSettings` skips the network and hands out copies of this instance.
	 */
	internal var cachedSettings: PlayerSettings? = null

	/**
	 * Builds player settings from the init response, falling back to defaults for missing values.
	 */
	internal fun createPlayerSettings(init: HttpResponse.Init): PlayerSettings {
		// Assignments go to the result of `DEFAULT.copy()`, so any field not set below keeps
		// DEFAULT's value.
		val settings = PlayerSettings.DEFAULT.copy()
		settings.videoApiVersion = init.settings.videoApiVersion
		settings.liveApiVersion = init.settings.liveApiVersion
		// A missing subSettings passes null into `toColorInt`, so the color is whatever that
		// function returns for null.
		settings.primaryColor = init.settings.subSettings?.primaryColor.toColorInt()
		settings.backgroundColor = init.settings.subSettings?.bgColor.toColorInt()
		// Falls back to the environment's default key when subSettings or its muxKey is absent.
		settings.muxKey = init.settings.subSettings?.muxKey ?: PlayerSettings.defaultMuxKey(apiConfig.env)
		settings.convivaKey = init.settings.subSettings?.convivaCustomerKey
		settings.showMuxTitles = init.settings.isMuxTitlesEnabled
		// Chromecast stays off unless the Android app settings exist and enable it.
		settings.chromecastEnabled = init.settings.appSettings?.android?.isChromecastEnabled ?: false
		settings.appStoreUrl = init.settings.appSettings?.android?.appStoreUrl
		settings.translations = init.labels.translations
		settings.datazoomConfigId = init.settings.datazoomConfigId
		settings.hideAdUiElements = init.settings.shouldHideAdUiElements()
		settings.isWhyThisAdIconEnabled = init.settings.palSdkConfiguration?.isWhyThisAdIconEnabled ?: false
		settings.isPalSdkEnabled = init.settings.palSdkConfiguration?.isEnabled ?: false
		// True only when a PAL configuration exists and it allows the MEDIATAILOR header type.
		settings.isPalSdkAmtHeaderAllowed = init.settings.palSdkConfiguration
			?.isPalSdkHeaderAllowed(HttpResponse.PalSdkHeaderAllowType.MEDIATAILOR) ?: false
		settings.isOmSdkEnabled = init.settings.isOmSdkEnabled
		settings.isLoopPauseAdsEnabled = init.settings.isLoopPauseAdsEnabled
		settings.isPauseAdsEnabled = init.settings.isPauseAdsEnabled
		settings.isTreatAllOverlayAdsAsPauseAds = init.settings.isTreatAllOverlayAdsAsPauseAds
		// Each label is looked up by key in the translations assigned above, so this must come
		// after that assignment.
		settings.adLabels = AdLabels(
			settings.translations["learnMore"],
			settings.translations["adsCountdownAd"],
			settings.translations["adsCountdownOf"],
			settings.translations["skipAdIn"],
			settings.translations["skipAd"]
		)
		settings.adsConfigurationEnabled = init.settings.isAdsConfigurationEnabled

		// Seek intervals arrive in seconds and are converted to milliseconds
		val seekForwardVod = (init.settings.seekForwardIntervalInSecondsForVod ?: 30L) * 1000L
		val seekBackwardVod = (init.settings.seekBackwardIntervalInSecondsForVod ?: 30L) * 1000L
		val seekForwardLive = (init.settings.seekForwardIntervalInSecondsForLive ?: 30L) * 1000L
		val seekBackwardLive = (init.settings.seekBackwardIntervalInSecondsForLive ?: 30L) * 1000L
		// SeekInterval takes the backward interval first, then the forward one.
		settings.seekIntervalVod = SeekInterval(seekBackwardVod, seekForwardVod)
		settings.seekIntervalLive = SeekInterval(seekBackwardLive, seekForwardLive)

		settings.liveWatermarkUrl = init.settings.subSettings?.watermarkUrl
		settings.liveWatermarkPosition = init.settings.subSettings?.watermarkPosition
		settings.audioToSubtitleLanguages = init.settings.audioSubtitleLanguages?.audioToSubtitleLanguages
		settings.defaultDataSaverMode = init.settings.defaultDataSaverMode
		settings.dataSaverThreshold = init.settings.dataSaverThreshold
		return settings
	}

	/**
	 * On a cache hit, `onResolved` is called synchronously on the caller's thread, not through the
	 * main-thread scheduler.
	 */
	override fun resolveSettings(result: SettingsResolver.Result) {
		// Make a copy of the cached settings so the instance for this player gets its own config
		val settings = cachedSettings?.copy()

		if (settings != null) {
			result.onResolved(settings)
			return
		}

		// `subscribeOn` puts the request on an io thread whatever its position in the chain.
		// Errors from the request or from either mapper go through `DefaultSettingsOnError` first.
		// `ErrorForwarder` therefore only sees failures that this fallback does not turn into
		// settings.
		val disposable = playbackService.init(apiConfig.contentLanguageCode, apiConfig.realm, apiConfig.env)
			.map(SettingsInitMapper(this))
			.map(SettingsPostProcessor(this))
			.onErrorReturn(DefaultSettingsOnError(this))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(ResultForwarder(result), ErrorForwarder(result))
		disposables.add(disposable)
	}

	/**
	 * Errors pass through unchanged. On success, the player's config is stored on the delivered
	 * settings before forwarding; on a cache hit that object is a fresh copy.
	 */
	override fun resolveSettings(playerConfig: PlayerConfig, result: SettingsResolver.Result) {
		resolveSettings(object : SettingsResolver.Result {
			override fun onError(e: Throwable) {
				result.onError(e)
			}

			override fun onResolved(settings: PlayerSettings) {
				settings.playerConfig = playerConfig
				result.onResolved(settings)
			}
		})
	}

}
