/*
 * Lets a host supply a playlist view; the default and EMPTY supply none.
 */
package com.alletec.doris.custom.ui.view

import android.view.ViewGroup

interface ExternalViewProvider {
    val playlistView: ViewGroup? get() = null

    companion object {
        @JvmField
        val EMPTY: ExternalViewProvider = object : ExternalViewProvider {}
    }
}
