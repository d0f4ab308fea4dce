package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ExternalOverlayComponent<V extends BaseView> extends BaseComponent<V> implements IExternalOverlayComponent.Input {

    /**
     * Does nothing until an output is set; the constructor's listeners and setOverlay may call it
     * before wiring.
     */
    protected IExternalOverlayComponent.Output output = new IExternalOverlayComponent.Output() {};

    protected ExternalOverlayComponent(V view) {
        super(view);
    }

    public void setOutput(IExternalOverlayComponent.Output output) {
        this.output = output;
    }
}
