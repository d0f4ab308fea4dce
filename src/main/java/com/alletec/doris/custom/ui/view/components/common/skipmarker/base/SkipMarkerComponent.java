/*
 * A typed base over BaseComponent with no behaviour of its own; the static EMPTY subclass passes
 * null as its view and is created once per class load.
 */
package com.alletec.doris.custom.ui.view.components.common.skipmarker.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class SkipMarkerComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final SkipMarkerComponent<?> EMPTY = new SkipMarkerComponent<BaseView>(null) {};

    protected SkipMarkerComponent(V view) {
        super(view);
    }
}
