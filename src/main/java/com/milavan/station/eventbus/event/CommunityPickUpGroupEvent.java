/*
 * Carries the success flag and a CommunityPickUpGroupDTO; both are fixed in the constructor, and
 * the DTO is read back through its getter.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;

public class CommunityPickUpGroupEvent  extends  BaseEvent{

    private CommunityPickUpGroupDTO communityPickUpGroupDTO;

    public CommunityPickUpGroupEvent(boolean isSuccess,CommunityPickUpGroupDTO communityPickUpGroupDTO) {
        super(isSuccess);
        this.communityPickUpGroupDTO = communityPickUpGroupDTO;
    }
    public CommunityPickUpGroupDTO getCommunityPickUpGroupDTO() {
        return communityPickUpGroupDTO;
    }
}
