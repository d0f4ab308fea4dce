/*
 * Adds nothing to BaseComponent but the view type parameter; the one EMPTY instance is built
 * statically from an anonymous subclass with a null view.
 */
package com.alletec.doris.custom.ui.view.components.common.timebar.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class TimeBarComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final TimeBarComponent<?> EMPTY = new TimeBarComponent<BaseView>(null) {};

    protected TimeBarComponent(V view) {
        super(view);
    }
}
