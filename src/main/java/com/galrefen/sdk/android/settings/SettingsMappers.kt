/*
 * RxJava pieces of the settings resolver. An init response maps to PlayerSettings, and a success
 * is cached and copied. A failure falls back to a copy of the cache or of the defaults, and
 * results and errors go on to a SettingsResolver.Result.
 */
package com.galrefen.sdk.android.settings

import android.util.Log
import com.alletec.doris.sdk.playback.internal.HttpResponse
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

internal class SettingsInitMapper(private val resolver: SettingsResolverImpl) :
    Function<HttpResponse.Init, PlayerSettings> {
    override fun apply(init: HttpResponse.Init): PlayerSettings = resolver.createPlayerSettings(init)
}

/**
 * Caches the resolved settings; the player gets its own copy.
 */
internal class SettingsPostProcessor(private val resolver: SettingsResolverImpl) :
    Function<PlayerSettings, PlayerSettings> {
    override fun apply(settings: PlayerSettings): PlayerSettings {
        // Caching comes before copying, so the cache holds the instance built from the init
        // response.
        resolver.cachedSettings = settings
        return settings.copy()
    }
}

/**
 * A failed init yields defaults (a copy, never DEFAULT itself) and caches nothing, so the next
 * resolve asks again.
 */
internal class DefaultSettingsOnError(private val resolver: SettingsResolverImpl) :
    Function<Throwable, PlayerSettings> {
    override fun apply(e: Throwable): PlayerSettings {
        Log.w("SettingsResolverImpl", "Settings could not be resolved, using defaults", e)
        // A result cached by an earlier success wins over DEFAULT; either way the returned value
        // goes through copy().
        return resolver.cachedSettings?.copy() ?: PlayerSettings.DEFAULT.copy()
    }
}

internal class ResultForwarder(private val result: SettingsResolver.Result) : Consumer<PlayerSettings> {
    override fun accept(settings: PlayerSettings) = result.onResolved(settings)
}

internal class ErrorForwarder(private val result: SettingsResolver.Result) : Consumer<Throwable> {
    override fun accept(e: Throwable) = result.onError(e)
}
