package com.alletec.doris.sdk.playback

/**
 * Which platform API a player talks to: the realm, its environment and the API key (sent as
 * `x-api-key`). The plugin passes only the first three.
 */
class ApiConfig @JvmOverloads constructor(
    val realm: String,
    val env: Env,
    val apiKey: String,
    var contentLanguageCode: String? = null,
    var pubNubChannel: String? = null,
) {

    enum class Env {
        PRODUCTION,
        STAGING;

        /**
         * No address is built in: the one system property [BASE_URL_PROPERTY] sets the API's base
         * URL for every environment (examples and tests point it at the local stand-in).
         */
        val baseUrl: String?
            get() = System.getProperty(BASE_URL_PROPERTY)
    }

    companion object {
        const val BASE_URL_PROPERTY = "doris.api.url"
    }
}
