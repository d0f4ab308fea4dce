package com.galrefen.sdk.android.tracks

import com.alletec.doris.DorisMultiPlayer

/**
 * Tracks of the player; the player manager holds it.
 */
class TracksManager(player: DorisMultiPlayer)
