/*
 * Adds a view type parameter to BaseComponent and nothing else; its EMPTY constant is one
 * anonymous subclass object constructed with a null view and shared by all users.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class PlayPauseIndicatorComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final PlayPauseIndicatorComponent<?> EMPTY = new PlayPauseIndicatorComponent<BaseView>(null) {};

    protected PlayPauseIndicatorComponent(V view) {
        super(view);
    }
}
