/*
 * Callbacks for a community pickup screen: the grouped pickup list or an empty state, the result
 * of removing a package or its numeric error code, and expanded site detail groups.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CommunityPickUpGroupDTO;
import com.milavan.station.mtop.business.datamodel.ExpandSiteDetailGroupDTO;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;

public interface ICommunityPickUpView extends IView {

    void refCommunityPickUpList(CommunityPickUpGroupDTO dto);

    void refCommunityRemovePackage(UnpickupTaskOutBoundDTO unpickupTaskOutBoundDTO);

    void refCommunityRemovePackageError(int errorCode);

    void refCommunityPickUpEmpty();

    void refExpandSiteDetail(ExpandSiteDetailGroupDTO expandSiteDetailGroupDTO);
}
