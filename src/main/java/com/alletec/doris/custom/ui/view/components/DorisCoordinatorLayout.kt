package com.alletec.doris.custom.ui.view.components

import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The root the host adds to its layout: it holds the video frame, the player view and the ad frame.
 */
class DorisCoordinatorLayout(context: Context) : CoordinatorLayout(context)
