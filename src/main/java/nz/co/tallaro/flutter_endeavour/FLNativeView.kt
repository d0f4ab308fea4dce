/*
 * Flutter platform view that returns a FrameLayout and places an EndeavourPlayerFragment into it
 * through the host activity's fragment manager. The fragment is added during construction, and
 * dispose removes it from both registries and then from the fragment manager.
 */
package nz.co.tallaro.flutter_endeavour

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.platform.PlatformView

class FLNativeView(context: Context, private val viewId: Int, creationParams: Map<String, Any?>?) : PlatformView {

    /**
     * The container id is the view id plus a fixed offset, so each platform view gets its own id
     * (view 2 gives 6550) for the fragment transaction to target.
     */
    private val containerView: FrameLayout = FrameLayout(context).apply { id = viewId + FRAGMENT_CONTAINER_ID }

    private val fragment: EndeavourPlayerFragment

    companion object {
        private const val TAG = "FLNativeView"
        private val activeFragments = mutableMapOf<Int, EndeavourPlayerFragment>()
        private const val FRAGMENT_CONTAINER_ID = 6548
    }

    /**
     * Walks the ContextWrapper chain to the first FragmentActivity, returning null if the chain
     * ends without one.
     */
    private fun unwrapActivity(context: Context): FragmentActivity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    init {
        val activity = unwrapActivity(context)
        if (activity == null) {
            Log.e(TAG, "$TAG: init: Host Activity does not support Fragments. Make sure your MainActivity extends FlutterFragmentActivity or AppCompatActivity.")
            // Without an activity, the fragment is created but never added or registered, so the
            // container stays empty.
            fragment = EndeavourPlayerFragment()
        } else {

        val fragmentManager = activity.supportFragmentManager

        fragment = EndeavourPlayerFragment.newInstance(viewId, creationParams)
        activeFragments[viewId] = fragment

        // commitAllowingStateLoss lets the add go through even after the activity state is saved;
        // the transaction runs asynchronously.
        fragmentManager.beginTransaction()
            .add(containerView.id, fragment, "EndeavourPlayerFragment_$viewId")
            .commitAllowingStateLoss()
        }
    }

    override fun getView(): View {
        return containerView
    }

    override fun dispose() {
        Log.d(TAG, "$TAG: dispose: Removing Fragment $viewId")
        EndeavourPlayerFragment.activeFragments.remove(viewId)
        activeFragments.remove(viewId)

        // With no activity, cleanup stops after the registry entries are removed.
        val activity = unwrapActivity(containerView.context) ?: return
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }
}
