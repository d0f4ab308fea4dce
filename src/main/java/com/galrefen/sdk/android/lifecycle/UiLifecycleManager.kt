package com.galrefen.sdk.android.lifecycle

/**
 * The host's lifecycle, as the player manager forwards it.
 */
interface UiLifecycleManager {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
