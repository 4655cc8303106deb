/*
 * Names one group and holds its SendHomeSignUpTypeDTO list, both as plain fields behind getters
 * and setters. The list is stored and returned by reference, with no copy and no default value.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

public class SendHomeSignUpTypeGroupDTO {
    private String groupName;
    private List<SendHomeSignUpTypeDTO> signTypeList;

    public String getGroupName() {
        return this.groupName;
    }

    public List<SendHomeSignUpTypeDTO> getSignTypeList() {
        return this.signTypeList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSignTypeList(List<SendHomeSignUpTypeDTO> signTypeList) {
        this.signTypeList = signTypeList;
    }
}
