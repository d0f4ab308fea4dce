/*
 * Narrows BaseComponent to a view type V and adds no behaviour; its EMPTY constant, built once
 * with a null view, is a single shared instance.
 */
package com.alletec.doris.custom.ui.view.components.common.nowplaying.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class NowPlayingComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final NowPlayingComponent<?> EMPTY = new NowPlayingComponent<BaseView>(null) {};

    protected NowPlayingComponent(V view) {
        super(view);
    }
}
