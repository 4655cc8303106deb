/*
 * Only asks the screen to refresh its list after the data changes.
 */
package com.milavan.station.common_business.widget.iview;

public interface IReSendMessageView extends IView{
    void notifyDatasetChanged();
}
