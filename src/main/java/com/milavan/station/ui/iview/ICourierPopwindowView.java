/*
 * View contract for a courier popup list: the presenter toggles progress, delivers courier rows
 * with an append flag, reports whether more data exists, and ends pull-to-refresh.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.taobao.verify.Verifier;

import java.util.List;

public interface ICourierPopwindowView extends IView {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void showProgressDialog(boolean isShow);

    void updateListData(List<CourierDTO> array, boolean append);

    void setHasMoreData(boolean hasMoreData);

    void onPullRefreshComplete();

}
