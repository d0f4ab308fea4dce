package com.alletec.doris.custom.ui

import com.alletec.doris.custom.ui.view.DorisBaseViewController
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout

/**
 * One player UI. The host adds rootView to its layout; playerView is already inside it.
 */
class DorisUi(
    val rootView: DorisCoordinatorLayout,
    val playerView: DorisBasePlayerView<*>,
    val viewController: DorisBaseViewController,
    val glue: DorisGlue,
)
