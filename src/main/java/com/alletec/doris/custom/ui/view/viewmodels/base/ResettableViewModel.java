/*
 * Contract for view models whose mutable state can be put back to its starting values.
 */
package com.alletec.doris.custom.ui.view.viewmodels.base;

public interface ResettableViewModel {

    void reset();
}
