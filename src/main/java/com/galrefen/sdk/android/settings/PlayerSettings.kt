package com.galrefen.sdk.android.settings

import com.alletec.doris.common.ad.ui.AdLabels
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.sdk.playback.ApiConfig
import com.galrefen.sdk.android.config.PlayerConfig

/**
 * The initial settings that will be used to configure our player.
 */
class PlayerSettings {

    /**
     * The same playerConfig we've received.
     */
    @Transient
    internal var playerConfig: PlayerConfig = PlayerConfig.DEFAULT

    /**
     * The JSON API version we have to use to fetch video metadata
     */
    internal var videoApiVersion: Int = 4

    /**
     * The JSON API version we have to use to fetch live metadata
     */
    internal var liveApiVersion: Int = 4

    /**
     * The main color of the player (primary)
     */
    var primaryColor: Int = 0xFFFF0000.toInt()

    /**
     * The background color (black) for the player
     */
    var backgroundColor: Int = 0xFF000000.toInt()

    /**
     * The translations map and their corresponding translatable strings
     */
    var translations: Map<String, String> = HashMap()

    /**
     * MUX data key used by default.
     */
    internal var muxKey: String? = null

    /**
     * Conviva key for analytics
     */
    internal var convivaKey: String? = null

    /**
     * Conviva debug
     */
    internal var convivaDebug: Boolean = false

    /**
     * Conviva debug proxy
     */
    internal var convivaDebugProxyUrl: String? = null

    /**
     * Whether the Mux titles are enabled or not
     */
    internal var showMuxTitles: Boolean = true

    /**
     * Enable Chromecast casting feature or not
     */
    var chromecastEnabled: Boolean = false

    /**
     * Google Play Store URL. Example:
     * https://play.google.com/store/apps/details?id=whatevermypackagenameis
     */
    internal var appStoreUrl: String? = null

    /**
     * The seek interval for vod content
     */
    internal var seekIntervalVod: SeekInterval = SeekInterval()

    /**
     * The seek interval for live content
     */
    internal var seekIntervalLive: SeekInterval = SeekInterval()

    /**
     * Datazoom config ID.
     */
    internal var datazoomConfigId: String? = null

    /**
     * Whether ad UI elements should be visible or not.
     */
    internal var hideAdUiElements: Boolean = false

    /**
     * Whether the why this ad icon should be displayed to the user or not.
     */
    internal var isWhyThisAdIconEnabled : Boolean = false

    /**
     * Whether Pal SDK is enabled or not for this player.
     */
    internal var isPalSdkEnabled: Boolean = false

    /**
     * Whether Pal SDK AMT header is allowed or not for this player.
     */
    internal var isPalSdkAmtHeaderAllowed: Boolean = false

    /**
     * Whether OM SDK is enabled or not for this player.
     */
    internal var isOmSdkEnabled: Boolean = false

    /**
     * Whether loop pause ads are enabled or not for this player.
     */
    internal var isLoopPauseAdsEnabled: Boolean = false

    /**
     * Whether pause ads are enabled or not for this player.
     */
    internal var isPauseAdsEnabled: Boolean = false

    /**
     * Whether we should treat all overlay ads as normal pause ads or not.
     */
    internal var isTreatAllOverlayAdsAsPauseAds : Boolean = false

    /**
     * Customizable labels for ads.
     */
    internal var adLabels: AdLabels? = null

    /**
     * Whether Ads configuration screen for videos should be available in player settings.
     */
    internal var adsConfigurationEnabled : Boolean = false

    /**
     * Live watermark position.
     */
    internal var liveWatermarkPosition: String? = null

    /**
     * Live watermark's resource URL.
     */
    internal var liveWatermarkUrl: String? = null

    /**
     * Map linking audio language codes to matching subtitle languages.
     */
    internal var audioToSubtitleLanguages: Map<String, String>? = null

    /**
     * Default data saver mode in the player.
     */
    internal var defaultDataSaverMode: String? = null

    /**
     * Data saver threshold in the player.
     */
    internal var dataSaverThreshold: Int? = null


    /**
     * Shared defaults and keys used across the settings package.
     */
    companion object {
        /**
         * This is a var holding one plain instance, so reassigning it changes what every later
         * reader gets. Callers that want to adjust fields should work on copy() rather than on
         * DEFAULT itself.
         */
        internal var DEFAULT = PlayerSettings()

        internal const val MUX_DEVELOPMENT_KEY = "MUX_DEVELOPMENT_KEY_PLACEHOLDER"

        internal const val MUX_PRODUCTION_KEY = "MUX_PRODUCTION_KEY_PLACEHOLDER"

        /**
         * Only ApiConfig.Env.PRODUCTION maps to the production key. Every other environment,
         * including any value added to the enum later, gets the development key.
         */
        internal fun defaultMuxKey(env: ApiConfig.Env): String {
            return if (env == ApiConfig.Env.PRODUCTION) MUX_PRODUCTION_KEY else MUX_DEVELOPMENT_KEY
        }

        const val PUBNUB_SUBSCRIBE_KEY = "PUBNUB_SUBSCRIBE_KEY_PLACEHOLDER"
    }

    /**
     * Copy function to clone a PlayerSettings object
     */
    internal fun copy(): PlayerSettings {
        // Starts from a new instance, so any field not reassigned below keeps its declared default
        // instead of this object's value. A field added to the class needs its own line here, or
        // copies silently lose it.
        val copy = PlayerSettings()
        // PlayerConfig is assigned, not duplicated, so the original and the copy share the same
        // instance.
        copy.playerConfig = this.playerConfig
        copy.videoApiVersion = this.videoApiVersion
        copy.liveApiVersion = this.liveApiVersion
        copy.primaryColor = this.primaryColor
        copy.backgroundColor = this.backgroundColor
        // A new HashMap, so adding or removing entries on one side leaves the other's map
        // unchanged. The String keys and values themselves are shared.
        copy.translations = HashMap(this.translations)
        copy.muxKey = this.muxKey
        copy.convivaKey = this.convivaKey
        copy.convivaDebug = this.convivaDebug
        copy.convivaDebugProxyUrl = this.convivaDebugProxyUrl
        copy.showMuxTitles = this.showMuxTitles
        copy.chromecastEnabled = this.chromecastEnabled
        copy.appStoreUrl = this.appStoreUrl
        copy.seekIntervalVod = this.seekIntervalVod.copy()
        copy.seekIntervalLive = this.seekIntervalLive.copy()
        copy.datazoomConfigId = this.datazoomConfigId
        copy.hideAdUiElements = this.hideAdUiElements
        copy.isWhyThisAdIconEnabled = this.isWhyThisAdIconEnabled
        copy.isPalSdkEnabled = this.isPalSdkEnabled
        copy.isPalSdkAmtHeaderAllowed = this.isPalSdkAmtHeaderAllowed
        copy.isOmSdkEnabled = this.isOmSdkEnabled
        copy.isLoopPauseAdsEnabled = this.isLoopPauseAdsEnabled
        copy.isPauseAdsEnabled = this.isPauseAdsEnabled
        copy.isTreatAllOverlayAdsAsPauseAds = this.isTreatAllOverlayAdsAsPauseAds
        // A null adLabels stays null. Otherwise a new AdLabels is built from only these five
        // labels, in this constructor order.
        copy.adLabels = this.adLabels?.let {
            AdLabels(it.learnMoreLabel, it.adsCountDownAdLabel, it.adsCountDownOfLabel,
                    it.skipCountDownLabel, it.skipLabel)
        }
        copy.adsConfigurationEnabled = this.adsConfigurationEnabled
        copy.liveWatermarkPosition = this.liveWatermarkPosition
        copy.liveWatermarkUrl = this.liveWatermarkUrl
        // Null stays null. Otherwise the copy gets its own HashMap, the same as translations.
        copy.audioToSubtitleLanguages = this.audioToSubtitleLanguages?.let { HashMap(it) }
        copy.defaultDataSaverMode = this.defaultDataSaverMode
        copy.dataSaverThreshold = this.dataSaverThreshold


        return copy
    }

    /**
     * Prints each listed field with its current value, and null values appear as the text "null".
     * Fields added to the class show up here only if a line is added for them.
     */
    override fun toString(): String {
        return "PlayerSettings(" +
                "playerConfig=$playerConfig, " +
                "videoApiVersion=$videoApiVersion, " +
                "liveApiVersion=$liveApiVersion, " +
                "primaryColor=$primaryColor, " +
                "backgroundColor=$backgroundColor, " +
                "muxKey=$muxKey, " +
                "convivaKey=$convivaKey, " +
                "convivaDebug=$convivaDebug, " +
                "convivaDebugProxyUrl=$convivaDebugProxyUrl, " +
                "showMuxTitles=$showMuxTitles, " +
                "chromecastEnabled=$chromecastEnabled, " +
                "appStoreUrl=$appStoreUrl, " +
                "seekIntervalVod=$seekIntervalVod, " +
                "seekIntervalLive=$seekIntervalLive, " +
                "datazoomConfigId=$datazoomConfigId, " +
                "hideAdUiElements=$hideAdUiElements, " +
                "isWhyThisAdIconEnabled=$isWhyThisAdIconEnabled, " +
                "isPalSdkEnabled=$isPalSdkEnabled, " +
                "isPalSdkAmtHeaderAllowed=$isPalSdkAmtHeaderAllowed, " +
                "isOmSdkEnabled=$isOmSdkEnabled, " +
                "isLoopPauseAdsEnabled=$isLoopPauseAdsEnabled, " +
                "isPauseAdsEnabled=$isPauseAdsEnabled, " +
                "isTreatAllOverlayAdsAsPauseAds=$isTreatAllOverlayAdsAsPauseAds, " +
                "adLabels=$adLabels, " +
                "adsConfigurationEnabled=$adsConfigurationEnabled, " +
                "liveWatermarkPosition=$liveWatermarkPosition, " +
                "liveWatermarkUrl=$liveWatermarkUrl, " +
                "audioToSubtitleLanguages=$audioToSubtitleLanguages" +
                ")"
    }

}
