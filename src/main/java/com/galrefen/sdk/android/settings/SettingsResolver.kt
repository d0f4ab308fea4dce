package com.galrefen.sdk.android.settings

import com.galrefen.sdk.android.config.PlayerConfig

/**
 * An interface that can get us a Settings object populated and valid, using information from a
 * PlayerConfig.
 */
interface SettingsResolver {

    /**
     * Obtain settings based on Player configuration and a result callback
     * @param playerConfig the player config
     * @param result the result callback
     */
    fun resolveSettings(playerConfig: PlayerConfig, result: Result)

    /**
     * Obtain settings from result callback
     * @param result the result callback
     */
    fun resolveSettings(result: Result)

    /**
     * Result for resolve settings
     */
    interface Result {

        /**
         * Called when resolving the settings fails.
         */
        fun onError(e: Throwable)

        /**
         * Called when the settings are ready.
         */
        fun onResolved(settings: PlayerSettings)
    }
}
