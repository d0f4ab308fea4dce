package com.galrefen.sdk.android.ads

import android.content.Context
import com.galrefen.sdk.android.settings.PlayerSettings

/**
 * Macros and headers for ad requests. Ads are an outside service: a plain stand-in.
 */
class AdMacroHeadersProviderImpl(context: Context, settings: PlayerSettings)
