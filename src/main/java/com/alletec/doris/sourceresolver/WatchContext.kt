package com.alletec.doris.sourceresolver

/**
 * The playlist, season or watchlist that content is watched in; [id] names it.
 */
open class WatchContext(val type: ContextType, val id: String?) {

    class WatchlistContext(id: String?, val ownerExternalId: String?) :
        WatchContext(ContextType.WATCHLIST, id)

    /**
     * [rawValue] is the name the platform's API uses.
     */
    enum class ContextType(val rawValue: String) {
        PLAYLIST("playlist"),
        SEASON("season"),
        WATCHLIST("watchlist"),
    }
}
