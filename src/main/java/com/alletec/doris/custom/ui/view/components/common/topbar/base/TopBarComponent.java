/*
 * Base for top bars: the view goes to BaseComponent, and user actions leave through an Output
 * whose methods all default to no-ops, so a listener overrides only the ones it needs. setOutput
 * swaps out the silent default, and the two Chromecast methods are empty here, acting only where a
 * subclass overrides them.
 */
package com.alletec.doris.custom.ui.view.components.common.topbar.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog;

public abstract class TopBarComponent<V extends BaseView> extends BaseComponent<V> {

    public interface Output {
        default void onSettings() {}

        default void onExternalOverlay() {}

        default void onChromecast() {}

        default void onShare() {}

        default void onVisibilityChanged(boolean isVisible) {}
    }

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final TopBarComponent<?> EMPTY = new TopBarComponent<BaseView>(null) {};

    /**
     * Does nothing until an output is set, so clicks before wiring are dropped.
     */
    protected Output output = new Output() {};

    protected TopBarComponent(V view) {
        super(view);
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    public void showChromecastButton(boolean visible) {
    }

    public void showChromecastDialog(DorisChromecastRouteDialog dialog) {
    }
}
