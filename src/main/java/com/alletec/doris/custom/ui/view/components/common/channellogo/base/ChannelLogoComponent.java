/*
 * Slot type for the channel logo. Subclasses pass their view to BaseComponent, which sets its
 * visibility when shown or hidden.
 */
package com.alletec.doris.custom.ui.view.components.common.channellogo.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ChannelLogoComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final ChannelLogoComponent<?> EMPTY = new ChannelLogoComponent<BaseView>(null) {};

    protected ChannelLogoComponent(V view) {
        super(view);
    }
}
