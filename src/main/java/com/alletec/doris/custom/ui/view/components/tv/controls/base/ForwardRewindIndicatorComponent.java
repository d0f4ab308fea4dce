/*
 * Base class that only fixes the view type and forwards the view to BaseComponent; EMPTY is
 * created once as an anonymous subclass with null for its view.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ForwardRewindIndicatorComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final ForwardRewindIndicatorComponent<?> EMPTY = new ForwardRewindIndicatorComponent<BaseView>(null) {};

    protected ForwardRewindIndicatorComponent(V view) {
        super(view);
    }
}
