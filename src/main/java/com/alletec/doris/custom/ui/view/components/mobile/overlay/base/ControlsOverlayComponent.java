/*
 * Holds no logic beyond handing its view of type V to BaseComponent; the static EMPTY is a single
 * anonymous subclass instance built with a null view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.overlay.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ControlsOverlayComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final ControlsOverlayComponent<?> EMPTY = new ControlsOverlayComponent<BaseView>(null) {};

    protected ControlsOverlayComponent(V view) {
        super(view);
    }
}
