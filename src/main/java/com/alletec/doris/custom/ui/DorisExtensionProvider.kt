package com.alletec.doris.custom.ui

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.alletec.doris.ExoDoris
import com.alletec.doris.custom.ui.view.components.SimplePlayerView
import com.alletec.doris.entity.Source
import com.alletec.doris.extension.ExoDorisClipInsertionExtension
import com.alletec.doris.extension.ExoDorisExtension
import com.alletec.doris.service.ServiceContainer

/**
 * Gives each player the clip insertion extension, with a clip surface in the player view's video
 * frame that stays hidden until a clip plays.
 */
class DorisExtensionProvider(private val playerView: SimplePlayerView) : ExoDorisExtension.Provider {

    private val clipSurfaceView: SurfaceView by lazy {
        SurfaceView(playerView.context).apply {
            visibility = View.GONE
            playerView.contentFrame.addView(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    override fun createExtension(player: ExoDoris, sc: ServiceContainer?, source: Source?): ExoDorisExtension =
        ExoDorisClipInsertionExtension(player, sc, clipSurfaceView)
}
