/*
 * Lets a view receive a list of status texts; it does not extend IView.
 */
package com.milavan.station.ui.iview;

import java.util.List;

public interface IChangeStatusDataView {
    void changeStatus(List<String> statusText);
}
