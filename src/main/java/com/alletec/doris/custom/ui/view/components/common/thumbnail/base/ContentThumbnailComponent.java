/*
 * Fixes the view type V for subclasses and passes the view straight to BaseComponent; EMPTY is an
 * anonymous subclass made once and shared, holding a null view.
 */
package com.alletec.doris.custom.ui.view.components.common.thumbnail.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ContentThumbnailComponent<V extends BaseView> extends BaseComponent<V> {

    /**
     * Placeholder for an unfilled slot: it has no view.
     */
    public static final ContentThumbnailComponent<?> EMPTY = new ContentThumbnailComponent<BaseView>(null) {};

    protected ContentThumbnailComponent(V view) {
        super(view);
    }
}
