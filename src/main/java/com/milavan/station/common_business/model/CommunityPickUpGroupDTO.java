/*
 * An MTOP data object that wraps a list of CommunityPickUpDTO groups together with a size and a
 * description string.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommunityPickUpGroupDTO implements IMTOPDataObject{

    private List<CommunityPickUpDTO> taskGroups;
    /**
     * taskGroupsSize is stored on its own and is not computed from taskGroups, so it may differ
     * from the list's size.
     */
    private int taskGroupsSize;
    private String taskGroupsDesc;

    public List<CommunityPickUpDTO> getTaskGroups() {
        return taskGroups;
    }

    public String getTaskGroupsDesc() {
        return taskGroupsDesc;
    }

    public int getTaskGroupsSize() {
        return taskGroupsSize;
    }

    public void setTaskGroups(List<CommunityPickUpDTO> taskGroups) {
        this.taskGroups = taskGroups;
    }

    public void setTaskGroupsDesc(String taskGroupsDesc) {
        this.taskGroupsDesc = taskGroupsDesc;
    }

    public void setTaskGroupsSize(int taskGroupsSize) {
        this.taskGroupsSize = taskGroupsSize;
    }
}
