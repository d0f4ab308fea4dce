package nz.co.tallaro.flutter_endeavour

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * Locks the activity to portrait or landscape when the player asks for it, and releases the lock
 * once the device itself is held in the locked orientation, so that rotating it works again.
 */
class OrientationHelper(private val activity: Activity) {
    /** The orientation held by the lock: true for portrait, false for landscape, null when free. */
    private var lockedToPortrait: Boolean? = null

    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            val locked = lockedToPortrait
            if (orientation == ORIENTATION_UNKNOWN || locked == null) return
            // Device angles within 45 degrees of upright or upside down count as portrait.
            val devicePortrait = orientation < 45 || orientation >= 315 || orientation in 135 until 225
            if (devicePortrait == locked) {
                lockedToPortrait = null
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    fun lockToPortrait() = lock(true, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

    fun lockToLandscape() = lock(false, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

    private fun lock(portrait: Boolean, orientation: Int) {
        lockedToPortrait = portrait
        activity.requestedOrientation = orientation
    }

    fun start() = listener.enable()

    fun stop() = listener.disable()
}
