/*
 * Holds one pickup group for display: selection and star flags, the group id, title and size text,
 * the station id, a station light object and the list of packages in the group. Selection state
 * lives here beside the server data, so the same object carries both. Every member is a plain
 * accessor.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.CommunityPickUpPackageDTO;

import java.io.Serializable;
import java.util.List;

public class CommunityPickUpDTO implements Serializable {
    /**
     * Exposed through isSelect and setSelect, so the bean property name is select rather than
     * isSelect.
     */
    private boolean isSelect;
    /**
     * The explicit false is the same as the field default.
     */
    private boolean showStar = false;
    private String groupId;
    private String groupTitle;
    /**
     * A display string, not a count. Nothing here ties it to the size of groupList, so the two can
     * disagree.
     */
    private String groupSizeStr;
    private String stationId;
    private StationLightDTO stationLightDTO;
    /**
     * Stored as the caller's list, without copying.
     */
    private List<CommunityPickUpPackageDTO> groupList;

    public String getGroupId() {
        return groupId;
    }

    public List<CommunityPickUpPackageDTO> getGroupList() {
        return groupList;
    }

    public String getGroupSizeStr() {
        return groupSizeStr;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getStationId() {
        return stationId;
    }

    public StationLightDTO getStationLightDTO() {
        return stationLightDTO;
    }

    /**
     * Returns false until setSelect(true) is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowStar() {
        return showStar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupList(List<CommunityPickUpPackageDTO> groupList) {
        this.groupList = groupList;
    }

    public void setGroupSizeStr(String groupSizeStr) {
        this.groupSizeStr = groupSizeStr;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowStar(boolean showStar) {
        this.showStar = showStar;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationLightDTO(StationLightDTO stationLightDTO) {
        this.stationLightDTO = stationLightDTO;
    }
}
