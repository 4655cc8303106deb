/*
 * Result carrying the success flag through BaseResult and a pickup-point group; the group is set
 * once in the constructor and may be null.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;

/**
 * 社区代取点分组的返回结果
 */
public class CommunityPickUpGroupResult extends BaseResult{

    private CommunityPickUpGroupDTO pickUpGroup ;

    public CommunityPickUpGroupResult(boolean success,CommunityPickUpGroupDTO pickUpGroup) {
        super(success);
        this.pickUpGroup = pickUpGroup ;
    }

    public CommunityPickUpGroupDTO getPickUpGroup() {
        return pickUpGroup;
    }
}
