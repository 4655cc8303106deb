/*
 * Two callbacks, each with a success flag and an error message: one for the multi-package list,
 * one for a single package's sensitive data.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;

import java.util.List;

public interface IMultiPackageListView {
    //包裹列表
    void onMultiPackageListSuccess(boolean result, List<MultiPackageDTO> multiPackageDTOList, String errorMessage);
    //customPhoneand manager
    void onGetSensitive(boolean result, MultiPackageDTO multiPackageDTO, String errorMessage);
}
