/*
 * Five display sizes in declared order, so ordinal comparisons follow that order.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

public enum DisplayType {
    NAKED, MINIBAR, MINIPLAYER, REGULAR, MAX;

    public boolean isMax() {
        return this == MAX;
    }
}
