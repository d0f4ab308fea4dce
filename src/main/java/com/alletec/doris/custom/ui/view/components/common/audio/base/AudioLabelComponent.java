/*
 * Slot type for the audio-mode label. Subclasses pass their view to BaseComponent, which sets its
 * visibility when shown or hidden.
 */
package com.alletec.doris.custom.ui.view.components.common.audio.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class AudioLabelComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final AudioLabelComponent<?> EMPTY = new AudioLabelComponent<BaseView>(null) {};

    protected AudioLabelComponent(V view) {
        super(view);
    }
}
