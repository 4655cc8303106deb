/*
 * Callbacks for a community pick-up screen: a grouped pick-up list or an empty state, the result
 * of removing a package as outbound data or an error result code, and expanded site details.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;
import com.milavan.station.common_business.model.ExpandSiteDetailGroupDTO;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;

public interface ICommunityPickUpView extends IView {

    void refCommunityPickUpList(CommunityPickUpGroupDTO communityPickUpGroupDTO);
    void refCommunityPickUpEmpty();
    void refCommunityRemovePackage(UnpickupTaskOutBoundDTO unpickupTaskOutBoundDTO);
    void refCommunityRemovePackageError(int resultCode);
    void refExpandSiteDetail(ExpandSiteDetailGroupDTO expandSiteDetailGroupDTO);


}
