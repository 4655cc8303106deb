/*
 * Declares one callback reporting whether the protocol was agreed, plus the IView members.
 */
package com.milavan.station.ui.iview;

public interface IFaceAuthView extends IView {

    void onAgreedProtocol(boolean agreed);

}
