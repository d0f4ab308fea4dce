/*
 * Holds the player options (Chromecast flag, PAL provider, Mux config map, overlay factory and RTL
 * flag) as public mutable properties. You can create it directly with the constructor defaults or
 * through the Builder. The Builder keeps its own private copies, and each setter returns the same
 * Builder so calls can be chained. build() copies those values into a new PlayerConfig.
 */
package com.galrefen.sdk.android.config

import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.custom.ui.view.components.mobile.overlay.OverlayViewFactory

public class PlayerConfig(
    public var isChromecastEnabled: Boolean = true,
    public var palSdkServiceTvProvider: PalSdkService.Provider? = null,
    public var muxConfig: Map<String, String>? = null,
    public var overlayViewFactory: OverlayViewFactory? = null,
    public var isLayoutRtl: Boolean? = null,
) {

    public class Builder {
        /**
         * These defaults match the constructor's, so a bare Builder().build() equals
         * PlayerConfig().
         */
        private var chromecastEnabled: Boolean = true
        private var palSdkServiceTvProvider: PalSdkService.Provider? = null
        private var muxConfig: Map<String, String>? = null
        private var overlayViewFactory: OverlayViewFactory? = null
        private var layoutRtl: Boolean? = null

        public fun setChromecastEnabled(isChromecastEnabled: Boolean): Builder {
            chromecastEnabled = isChromecastEnabled
            return this
        }

        /**
         * Unlike the other setters, this one takes a non-null provider, so once set it cannot be
         * cleared back to null through the Builder.
         */
        public fun setPalSdkServiceTvProvider(provider: PalSdkService.Provider): Builder {
            palSdkServiceTvProvider = provider
            return this
        }

        public fun setMuxConfig(config: Map<String, String>?): Builder {
            muxConfig = config
            return this
        }

        /**
         * Setter for the [OverlayViewFactory].
         */
        public fun setOverlayViewFactory(overlayViewFactory: OverlayViewFactory?): Builder {
            this.overlayViewFactory = overlayViewFactory
            return this
        }

        /**
         * Setter to enable/disable right-to-left layout mode.
         */
        public fun setIsLayoutRtl(isLayoutRtl: Boolean?): Builder {
            this.layoutRtl = isLayoutRtl
            return this
        }

        public fun build(): PlayerConfig {
            // Arguments are passed by position, so their order must follow the constructor's
            // parameter order.
            return PlayerConfig(
                chromecastEnabled,
                palSdkServiceTvProvider,
                muxConfig,
                overlayViewFactory,
                layoutRtl,
            )
        }
    }

    public companion object {

        /**
         * Both this reference and every property of the instance are mutable, so a change made
         * here is seen by every later reader of DEFAULT.
         */
        public var DEFAULT: PlayerConfig = PlayerConfig()

    }
}
