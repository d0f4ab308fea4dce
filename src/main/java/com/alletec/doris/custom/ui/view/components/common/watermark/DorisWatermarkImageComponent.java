/*
 * Concrete watermark component for DorisWatermarkImageView that adds no behaviour beyond passing
 * the view to its base.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark;

import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent;

public class DorisWatermarkImageComponent extends WatermarkComponent<DorisWatermarkImageView> {

    public DorisWatermarkImageComponent(DorisWatermarkImageView view) {
        super(view);
    }
}
