/*
 * View contract adding a single resetForm command.
 */
package com.milavan.station.common_business.widget.iview;

public interface IHandleExceptionPackageView extends IView{

    void resetForm();
}
