package com.alletec.doris.chromecast

import com.google.android.gms.cast.framework.CastState

/**
 * True while a Cast device is connecting or connected; [castState] is a CastState value.
 */
fun isActive(castState: Int): Boolean =
    castState == CastState.CONNECTING || castState == CastState.CONNECTED
