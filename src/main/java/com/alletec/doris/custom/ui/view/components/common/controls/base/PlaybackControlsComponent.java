package com.alletec.doris.custom.ui.view.components.common.controls.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class PlaybackControlsComponent<V extends BaseView> extends BaseComponent<V> {

    public interface Output {
        default void onFullScreen(boolean enter) {}

        default void onBack() {}

        default void onExpand() {}
    }

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final PlaybackControlsComponent<?> EMPTY = new PlaybackControlsComponent<BaseView>(null) {};

    /**
     * Does nothing until an output is set, so clicks before wiring are dropped.
     */
    protected Output output = new Output() {};

    protected PlaybackControlsComponent(V view) {
        super(view);
    }

    public void setOutput(Output output) {
        this.output = output;
    }
}
