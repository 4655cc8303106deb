/*
 * Adds one data set change notice to the IView members.
 */
package com.milavan.station.ui.iview;

public interface IReSendMessageView extends IView {
    void notifyDatasetChanged();
}
