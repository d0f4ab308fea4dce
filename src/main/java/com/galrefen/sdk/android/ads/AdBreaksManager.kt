package com.galrefen.sdk.android.ads

import com.alletec.doris.DorisMultiPlayer

/**
 * Ad breaks of the player; the player manager holds it.
 */
class AdBreaksManager(player: DorisMultiPlayer)
