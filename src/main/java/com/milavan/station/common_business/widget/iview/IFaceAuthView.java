/*
 * View callback reporting, as one boolean, whether agreeing to the protocol succeeded.
 */
package com.milavan.station.common_business.widget.iview;

public interface IFaceAuthView extends IView {

    void onAgreedProtocol(boolean isSuccess);

}
