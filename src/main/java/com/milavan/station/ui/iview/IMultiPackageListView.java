/*
 * Declares two results, the package list and a sensitive lookup for one MultiPackageDTO. Each
 * comes with a success flag and an error message. It does not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;

import java.util.List;

public interface IMultiPackageListView {
    void onMultiPackageListSuccess(boolean success, List<MultiPackageDTO> multiPackageDTOList, String errMsg);

    void onGetSensitive(boolean success, MultiPackageDTO multiPackageDTO, String errMsg);

}
