/*
 * Passes its view to BaseComponent and adds only the type parameter V; EMPTY, created once from an
 * anonymous subclass with a null view, is shared by reference.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ErrorOverlayComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final ErrorOverlayComponent<?> EMPTY = new ErrorOverlayComponent<BaseView>(null) {};

    protected ErrorOverlayComponent(V view) {
        super(view);
    }
}
