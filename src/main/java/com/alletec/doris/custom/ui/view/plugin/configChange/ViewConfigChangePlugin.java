/*
 * Turns a configuration change into one landscape-or-not signal for a single optional Output
 * receiver. The caller that forwards onConfigurationChanged must call setOutput first, or the
 * change is dropped without any notice.
 */
package com.alletec.doris.custom.ui.view.plugin.configChange;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.media3.common.util.Log;

/**
 * A plugin to handle {@link android.app.Activity#onConfigurationChanged(Configuration)}.
 */
public class ViewConfigChangePlugin {

    private static final String TAG = ViewConfigChangePlugin.class.getName();

    public interface Output {

        void onRotation(boolean isLandscape);
    }

    @Nullable
    private Output output;

    public ViewConfigChangePlugin() {
        Log.d(TAG, "ViewConfigChangePlugin created.");
    }

    public void setOutput(@Nullable Output output) {
        this.output = output;
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        // Any orientation other than landscape, including portrait and undefined, is reported as
        // false.
        if (output != null)
            output.onRotation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
