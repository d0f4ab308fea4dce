package com.alletec.doris.sdk.playback

import com.alletec.doris.sdk.playback.internal.HttpResponse
import io.reactivex.rxjava3.core.Single

/** The platform API calls the player makes. */
interface PlaybackService {

    fun init(contentLanguageCode: String?, realm: String, env: ApiConfig.Env): Single<HttpResponse.Init>

    fun fetchPlaylistAdjacentTo(
        vodId: String,
        contextType: String?,
        contextId: String?,
        ownerExternalId: String?,
        size: Int,
        realm: String,
        env: ApiConfig.Env,
    ): Single<HttpResponse.AdjacencyPlaylist>

    /** Content by id, on demand or live, with its stream; [apiVersion] picks the JSON API version. */
    fun fetchContent(
        id: String,
        isLive: Boolean,
        apiVersion: Int,
        realm: String,
        env: ApiConfig.Env,
    ): Single<HttpResponse.Content>
}
