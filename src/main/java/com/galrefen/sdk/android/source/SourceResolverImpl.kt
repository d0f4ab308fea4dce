/*
 * Each resolve fetches content from the platform playback service on an IO thread. Then, on the
 * main thread, it builds a Source from the stream URL and MIME type and a ContentMetadata from the
 * same response. Every subscription is held in one CompositeDisposable.
 */
package com.galrefen.sdk.android.source

import android.content.Context
import androidx.media3.common.MediaItem
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.service.SourceResolverService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.data.ContentData
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.galrefen.sdk.android.ads.AdMacroHeadersProviderImpl
import com.galrefen.sdk.android.settings.PlayerSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Resolves content by id through the platform API (on demand or live, in the API version the
 * settings give) into a playable Source and its ContentData. Callbacks arrive on the main thread.
 */
class SourceResolverImpl(
    context: Context,
    authManager: AuthManager,
    private val apiConfig: ApiConfig,
    private val settings: PlayerSettings,
    palSdkService: PalSdkService?,
    adMacroHeadersProvider: AdMacroHeadersProviderImpl,
) : SourceResolverService {

    private val playbackService = PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)
    private val disposables = CompositeDisposable()

    override fun resolve(source: ResolvableSource, callback: SourceResolverService.Callback) {
        // Live sources take the live API version and all others the video one, so isLive false
        // picks settings.videoApiVersion.
        val apiVersion = if (source.isLive) settings.liveApiVersion else settings.videoApiVersion
        // subscribeOn moves the fetch to the IO scheduler, and observeOn delivers both success and
        // error on the main thread, as the Callback contract asks; a failure reaches the callback
        // unchanged.
        disposables.add(
            playbackService.fetchContent(source.id, source.isLive, apiVersion, apiConfig.realm, apiConfig.env)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { content -> callback.onResolved(toSource(content), ContentData(toMetadata(content))) },
                    { error -> callback.onError(error) },
                )
        )
    }

    /**
     * The media item carries the content id as media id, the stream URL and the MIME type, nothing
     * more.
     */
    private fun toSource(content: HttpResponse.Content) = SourceBuilder()
        .setMediaItemBuilder(
            MediaItem.Builder().setMediaId(content.id).setUri(content.streamUrl).setMimeType(content.mimeType)
        )
        .build()

    /**
     * isAudioOnly holds only for a MIME type beginning with audio/, and a null type gives false.
     * Duration is scaled by 1000, so 90 becomes 90000 ms. Other fields keep their defaults.
     */
    private fun toMetadata(content: HttpResponse.Content) = ContentMetadata(
        id = content.id,
        title = content.title,
        thumbnailUrl = content.thumbnailUrl,
        description = content.description,
        isAudioOnly = content.mimeType?.startsWith("audio/") == true,
        isLive = content.isLive,
        durationMs = content.duration * 1000,
    )
}
