/*
 * No behaviour over BaseComponent beyond the view type V; EMPTY is a single static anonymous
 * subclass whose constructor receives a null view.
 */
package com.alletec.doris.custom.ui.view.components.tv.playlist;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class TvBottomViewComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final TvBottomViewComponent<?> EMPTY = new TvBottomViewComponent<BaseView>(null) {};

    protected TvBottomViewComponent(V view) {
        super(view);
    }
}
