package com.galrefen.sdk.android.config

import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager

/**
 * The platform API and the auth manager every player of a GalrefenSdk uses.
 */
public class GalrefenSdkConfig private constructor(
    public val apiConfig: ApiConfig,
    public val authManager: AuthManager,
) {

    public class Builder {
        private var apiConfig: ApiConfig? = null
        private var authManager: AuthManager? = null

        public fun setApiConfig(apiConfig: ApiConfig): Builder {
            this.apiConfig = apiConfig
            return this
        }

        public fun setAuthManager(authManager: AuthManager): Builder {
            this.authManager = authManager
            return this
        }

        /**
         * Throws IllegalArgumentException when the API config or the auth manager is unset.
         */
        public fun build(): GalrefenSdkConfig {
            return GalrefenSdkConfig(
                requireNotNull(apiConfig) { "apiConfig is not set" },
                requireNotNull(authManager) { "authManager is not set" },
            )
        }
    }
}
