package com.alletec.doris.common.ad.pal

import android.content.Context

/**
 * The programmatic access library's service. It is an outside ad service, so this is a plain
 * stand-in: starting it requests nothing.
 */
class PalSdkService {

    fun start() {}

    interface Provider {
        val palSdkService: PalSdkService?
    }

    class MobileProvider(context: Context) : Provider {
        override val palSdkService: PalSdkService? = PalSdkService()
    }
}
