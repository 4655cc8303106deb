/*
 * Declares paged list callbacks for SpayStaExpressRelationDTO items. It does not extend IView, so
 * there are no toasts, and progress is shown only through showProgressDialog.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;

import java.util.List;

public interface IExpressPopwindowView {
    void updateListData(List<SpayStaExpressRelationDTO> mCompanies, boolean ifReset);

    void onPullRefreshComplete();

    /**
     * Tells the implementer whether a further page exists.
     */
    void setHasMoreData(boolean more);

    void showProgressDialog(boolean show);
}
