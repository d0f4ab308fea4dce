/*
 * Adds nothing to BaseComponent but a type parameter fixing which BaseView subclass its
 * constructor hands up.
 */
package com.alletec.doris.custom.ui.view.components.common.dim.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class DimOverlayComponent<V extends BaseView> extends BaseComponent<V> {

    protected DimOverlayComponent(V view) {
        super(view);
    }
}
