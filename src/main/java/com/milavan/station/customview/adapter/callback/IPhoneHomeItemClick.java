/*
 * Click listener that passes a tab's id, its name and its link URL together.
 */
package com.milavan.station.customview.adapter.callback;

public interface IPhoneHomeItemClick {
    public void onClick(String tabId, String tabName, String linkUrl);
}
