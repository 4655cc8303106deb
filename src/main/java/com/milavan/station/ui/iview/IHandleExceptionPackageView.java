/*
 * Adds a form reset to the IView progress mask and toast members.
 */
package com.milavan.station.ui.iview;

public interface IHandleExceptionPackageView extends IView {

    void resetForm();

}
