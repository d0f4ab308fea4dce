/*
 * Declares the callbacks an external overlay component sends (Output) and the commands it accepts
 * (Input); each method has an empty default, so implementers override only what they use.
 */
package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;

public interface IExternalOverlayComponent {
    interface Output {
        default void onOverlayChanged(boolean alreadyOpened) {

        }

        default void onClose(boolean isDismissedByUser) {

        }
    }

    interface Input {
        default void setOverlay(@Nullable BaseOverlay overlay) {

        }

        default void hideImmediately() {

        }
    }
}
