/*
 * Single callback that passes the IDs of orders whose status changes.
 */
package com.milavan.station.common_business.widget.iview;

import java.util.List;

public interface IChangeStatusDataView {

    void changeStatus(List<String> orderIds);
}
