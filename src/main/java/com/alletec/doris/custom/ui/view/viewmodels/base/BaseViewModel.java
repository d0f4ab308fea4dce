/*
 * Empty common supertype that every view model class in these files extends.
 */
package com.alletec.doris.custom.ui.view.viewmodels.base;

public class BaseViewModel {
}
