/*
 * Turns each PlaybackService call into an HTTP GET under the realm path and passes it to get. get
 * chains Singles: fetch a token, run call, and on a 401 fetch a refreshed token and run call once
 * more. call reads the base URL from the system property at subscription time and sends the
 * request asynchronously through one shared OkHttp client. A successful body is parsed with a
 * shared Gson into the requested response class. Nothing is sent until the returned Single is
 * subscribed.
 */
package com.alletec.doris.sdk.playback

import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp + Gson client of the platform API. Every request carries the API key, the realm (first
 * path segment) and the token from [AuthManager.getAuthToken]; an HTTP 401 asks
 * [AuthManager.refreshAuthToken] once and retries once with the new token.
 */
class PlaybackServiceImpl private constructor(
    private val apiKey: String,
    @Volatile private var authManager: AuthManager,
) : PlaybackService {

    /** A non-2xx answer of the API. */
    class HttpException(val code: Int, url: String) : IOException("HTTP $code for $url")

    companion object {
        private var instance: PlaybackServiceImpl? = null
        private val client = OkHttpClient()
        private val gson = Gson()

        /** One shared instance per API key; it uses the newest [authManager]. */
        @JvmStatic
        @Synchronized
        fun getInstance(apiKey: String, authManager: AuthManager): PlaybackService {
            // Reuses the instance only when the key matches, otherwise it replaces it. For
            // example, keys "a", then "b", then "a" create three instances, because the second
            // call evicts the first.
            val current = instance?.takeIf { it.apiKey == apiKey }
                ?: PlaybackServiceImpl(apiKey, authManager).also { instance = it }
            // Set even on reuse, so the newest manager wins. It is @Volatile, so get on another
            // thread sees the change.
            current.authManager = authManager
            return current
        }
    }

    /**
     * A null language is dropped from the query by call, so the request then has no lang
     * parameter.
     */
    override fun init(contentLanguageCode: String?, realm: String, env: ApiConfig.Env) =
        get(env, "$realm/init", mapOf("lang" to contentLanguageCode), HttpResponse.Init::class.java)

    /**
     * size is sent as text. contextType, contextId and ownerExternalId are omitted from the query
     * when null.
     */
    override fun fetchPlaylistAdjacentTo(
        vodId: String,
        contextType: String?,
        contextId: String?,
        ownerExternalId: String?,
        size: Int,
        realm: String,
        env: ApiConfig.Env,
    ) = get(
        env, "$realm/playlist/adjacent",
        mapOf(
            "vodId" to vodId, "contextType" to contextType, "contextId" to contextId,
            "ownerExternalId" to ownerExternalId, "size" to size.toString()
        ),
        HttpResponse.AdjacencyPlaylist::class.java
    )

    /**
     * For example, realm "r", apiVersion 4, isLive false and id "x" give the path "r/v4/vod/x",
     * with no query.
     */
    override fun fetchContent(id: String, isLive: Boolean, apiVersion: Int, realm: String, env: ApiConfig.Env) =
        get(env, "$realm/v$apiVersion/${if (isLive) "live" else "vod"}/$id", emptyMap(), HttpResponse.Content::class.java)

    private fun <T : Any> get(env: ApiConfig.Env, path: String, query: Map<String, String?>, type: Class<T>): Single<T> {
        // Read once, so both the first token and any refresh use the same manager even if
        // getInstance swaps it mid-request.
        val auth = authManager
        return token { auth.getAuthToken(it) }
            .flatMap { token ->
                call(env, path, query, token, type).onErrorResumeNext { e ->
                    if (e is HttpException && e.code == 401) {
                        // The refresh receives the refused token. The retry has no error handler
                        // of its own, so a second 401 or any other failure reaches the subscriber.
                        token { auth.refreshAuthToken(token, it) }.flatMap { call(env, path, query, it, type) }
                    } else {
                        // Only a 401 triggers a refresh. Network errors and other status codes
                        // pass through unchanged.
                        Single.error(e)
                    }
                }
            }
    }

    /** The token from [ask], "" when there is none. */
    private fun token(ask: (AuthManager.AuthTokenCallback) -> Unit): Single<String> =
        Single.create { emitter -> ask { emitter.onSuccess(it ?: "") } }

    private fun <T : Any> call(
        env: ApiConfig.Env,
        path: String,
        query: Map<String, String?>,
        token: String,
        type: Class<T>,
    ): Single<T> = Single.create { emitter ->
        val base = env.baseUrl ?: throw IllegalStateException("${ApiConfig.BASE_URL_PROPERTY} is not set")
        val url = base.trimEnd('/').plus("/").toHttpUrl().newBuilder().addPathSegments(path)
        // Null query values are skipped rather than sent as empty parameters.
        query.forEach { (name, value) -> if (value != null) url.addQueryParameter(name, value) }
        val request = Request.Builder().url(url.build()).header("x-api-key", apiKey)
        // Without a token, the request carries only the API key.
        if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
        val call = client.newCall(request.build())
        // Disposing the Single cancels the HTTP call. tryOnError below then avoids emitting to a
        // disposed emitter.
        emitter.setCancellable { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                emitter.tryOnError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A non-2xx status becomes an HttpException carrying the code, which get
                        // checks for 401. response.use closes the body on every path.
                        if (!it.isSuccessful) throw HttpException(it.code, it.request.url.toString())
                        emitter.onSuccess(gson.fromJson(it.body!!.charStream(), type))
                    }
                } catch (e: Exception) {
                    // Catches the HttpException above and any Gson parse failure alike, and
                    // delivers either as the Single's error.
                    emitter.tryOnError(e)
                }
            }
        })
    }
}
