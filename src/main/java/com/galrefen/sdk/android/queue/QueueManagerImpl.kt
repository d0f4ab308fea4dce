package com.galrefen.sdk.android.queue

import com.alletec.doris.DorisMultiPlayer

/**
 * The player's queue; the player manager holds it.
 */
class QueueManagerImpl(player: DorisMultiPlayer)
