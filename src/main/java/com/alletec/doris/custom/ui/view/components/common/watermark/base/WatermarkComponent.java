/*
 * Typed base for watermark components with no logic; DorisWatermarkImageComponent extends it, and
 * EMPTY is a static anonymous subclass whose view is null.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class WatermarkComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final WatermarkComponent<?> EMPTY = new WatermarkComponent<BaseView>(null) {};

    protected WatermarkComponent(V view) {
        super(view);
    }
}
