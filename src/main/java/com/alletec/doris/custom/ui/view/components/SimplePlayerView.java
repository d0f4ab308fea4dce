package com.alletec.doris.custom.ui.view.components;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

/**
 * Puts the video frame (holding the surface), itself and the ad frame into the root, in that
 * order, so the ad frame is on top and the player's own components sit between the two.
 */
public class SimplePlayerView extends ConstraintLayout {

    protected final DorisCoordinatorLayout rootView;
    public final AspectRatioFrameLayout contentFrame;
    /**
     * The same frame as contentFrame.
     */
    public final AspectRatioFrameLayout aspectRatioFrameLayout;
    public final SurfaceView surfaceView;
    public final ViewGroup adViewGroup;

    public SimplePlayerView(DorisCoordinatorLayout rootView) {
        super(rootView.getContext());
        this.rootView = rootView;
        contentFrame = new AspectRatioFrameLayout(getContext());
        aspectRatioFrameLayout = contentFrame;
        surfaceView = new SurfaceView(getContext());
        contentFrame.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        adViewGroup = new FrameLayout(getContext());
        // Clickable, so a tap's whole gesture reaches onTouchEvent, not only its first event.
        setClickable(true);

        CoordinatorLayout.LayoutParams contentParams = matchParent();
        contentParams.gravity = Gravity.CENTER;
        rootView.addView(contentFrame, contentParams);
        rootView.addView(this, matchParent());
        rootView.addView(adViewGroup, matchParent());
    }

    private static CoordinatorLayout.LayoutParams matchParent() {
        return new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
