/*
 * Gson targets for the platform API's JSON: Init for init, AdjacencyPlaylist for the adjacent
 * playlist and Content for a content fetch. Nested classes mirror nested JSON objects, and
 * nullable fields stay null when the key is absent.
 */
package com.alletec.doris.sdk.playback.internal

/**
 * JSON answers of the platform API (read with Gson). Every constructor value has a default, so
 * Gson builds through the no-argument constructor and absent keys keep these defaults.
 */
class HttpResponse {

    /**
     * Both parts default to empty objects, so a body without them still gives default settings and
     * no translations.
     */
    class Init(val settings: Settings = Settings(), val labels: Labels = Labels())

    class Labels(val translations: Map<String, String> = emptyMap())

    /**
     * Fields with nullable types let callers tell an absent key from a zero or false value.
     * defaultDataSaverMode and dataSaverThreshold have the same types as the arguments of
     * BandwidthPolicy.create.
     */
    class Settings(
        val videoApiVersion: Int = 4,
        val liveApiVersion: Int = 4,
        val subSettings: SubSettings? = null,
        val isMuxTitlesEnabled: Boolean = true,
        val appSettings: AppSettings? = null,
        val datazoomConfigId: String? = null,
        private val hideAdUiElements: Boolean = false,
        val palSdkConfiguration: PalSdkConfiguration? = null,
        val isOmSdkEnabled: Boolean = false,
        val isLoopPauseAdsEnabled: Boolean = false,
        val isPauseAdsEnabled: Boolean = false,
        val isTreatAllOverlayAdsAsPauseAds: Boolean = false,
        val isAdsConfigurationEnabled: Boolean = false,
        val seekForwardIntervalInSecondsForVod: Long? = null,
        val seekBackwardIntervalInSecondsForVod: Long? = null,
        val seekForwardIntervalInSecondsForLive: Long? = null,
        val seekBackwardIntervalInSecondsForLive: Long? = null,
        val audioSubtitleLanguages: AudioSubtitleLanguages? = null,
        val defaultDataSaverMode: String? = null,
        val dataSaverThreshold: Int? = null,
    ) {
        /**
         * Exposes the private hideAdUiElements field, which Gson fills by its field name.
         */
        fun shouldHideAdUiElements(): Boolean = hideAdUiElements
    }

    class SubSettings(
        val primaryColor: String? = null,
        val bgColor: String? = null,
        val muxKey: String? = null,
        val convivaCustomerKey: String? = null,
        val watermarkUrl: String? = null,
        val watermarkPosition: String? = null,
    )

    class AppSettings(val android: AndroidSettings? = null)

    class AndroidSettings(val isChromecastEnabled: Boolean? = null, val appStoreUrl: String? = null)

    class PalSdkConfiguration(
        val isEnabled: Boolean = false,
        val isWhyThisAdIconEnabled: Boolean = false,
        private val allowedHeaders: List<PalSdkHeaderAllowType>? = null,
    ) {
        /**
         * A missing or null list makes every type disallowed, because null == true is false.
         */
        fun isPalSdkHeaderAllowed(type: PalSdkHeaderAllowType): Boolean = allowedHeaders?.contains(type) == true
    }

    enum class PalSdkHeaderAllowType { MEDIATAILOR }

    class AudioSubtitleLanguages(val audioToSubtitleLanguages: Map<String, String>? = null)

    /**
     * Either list is null when its key is absent, so callers must handle null as well as empty
     * lists.
     */
    class AdjacencyPlaylist(val precedingVods: List<Item>? = null, val followingVods: List<Item>? = null)

    /** A playlist entry; [duration] is in seconds. */
    class Item(
        val id: String = "",
        val title: String? = null,
        val thumbnailUrl: String? = null,
        val streamType: String? = null,
        val duration: Long? = null,
        private val available: Boolean = true,
    ) {
        /**
         * Exposes the private available field, which is true when the JSON omits it.
         */
        fun isAvailable(): Boolean = available
    }

    /** Content by id with its stream; [duration] is in seconds. */
    class Content(
        val id: String = "",
        val title: String = "",
        val description: String? = null,
        val thumbnailUrl: String = "",
        val duration: Long = 0,
        val isLive: Boolean = false,
        val streamUrl: String = "",
        val mimeType: String? = null,
    )
}
