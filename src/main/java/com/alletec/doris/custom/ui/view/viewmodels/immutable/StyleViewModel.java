/*
 * Immutable colors and clock pattern for the player UI. Without arguments it gives white on black
 * with a 12-hour time pattern.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable;

import android.graphics.Color;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

public class StyleViewModel extends BaseViewModel {

    public final int primaryColor;
    public final int backgroundColor;
    /**
     * A date-format pattern. Under the default "hh:mmaa", 14:05 renders as 02:05PM, with the
     * marker text depending on the locale.
     */
    public final String timePattern;

    public StyleViewModel(int primaryColor, int backgroundColor, String timePattern) {
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
        this.timePattern = timePattern;
    }

    public StyleViewModel() {
        this(Color.WHITE, Color.BLACK, "hh:mmaa");
    }
}
