/*
 * Adds only a view type parameter to BaseComponent; EMPTY is one static anonymous subclass, so
 * code that uses it always shares the same object.
 */
package com.alletec.doris.custom.ui.view.components.common.loading.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class LoadingComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final LoadingComponent<?> EMPTY = new LoadingComponent<BaseView>(null) {};

    protected LoadingComponent(V view) {
        super(view);
    }
}
