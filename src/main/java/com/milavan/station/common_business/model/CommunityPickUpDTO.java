/*
 * A serializable group of community pickup packages. It holds a group id and title, a size string,
 * the list of CommunityPickUpPackageDTO items, tag info, a station id and a StationLightDTO, plus
 * showStar and selection flags. Fields are private and reached through plain getters and setters.
 * CommunityPickUpGroupDTO holds a list of these groups.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.StationLightDTO;

import java.io.Serializable;
import java.util.List;

public class CommunityPickUpDTO implements Serializable{
    private String groupId;
    /**
     * groupSizeStr is stored separately. Nothing here derives it from groupList, so the two can
     * disagree unless the caller keeps them in step.
     */
    private String groupSizeStr;
    private List<CommunityPickUpPackageDTO> groupList;
    private CommunityPickUpTagInfo tagInfo;
    private String groupTitle;
    private String stationId;
    private boolean showStar = false;
    private StationLightDTO stationLightDTO;
    /**
     * isSelect is read by isSelect() and written by setSelect(boolean). That setter assigns
     * without "this." because its parameter is named select.
     */
    private boolean isSelect;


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

    public CommunityPickUpTagInfo getTagInfo() {
        return tagInfo;
    }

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

    public void setTagInfo(CommunityPickUpTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }
}
