/*
 * Wraps a list of pickup groups with a description and a size. The size is its own field, not
 * derived from the list.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommunityPickUpGroupDTO implements IMTOPDataObject {
    private List<CommunityPickUpDTO> taskGroups;
    private String taskGroupsDesc;
    /**
     * Set on its own and never computed from taskGroups, so it stays 0 when unset even if the list
     * has entries.
     */
    private int taskGroupsSize;

    /**
     * Returns the stored list itself, or null when it was never set.
     */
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
