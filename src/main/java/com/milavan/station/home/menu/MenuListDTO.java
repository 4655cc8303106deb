/*
 * Data object for one channel's list of menu configuration items plus an edit flag, with plain
 * getters and setters and no checks. isEdit starts false, while channel and menuItemList stay null
 * until they are set, so readers of getMenuItemList must handle null.
 */
package com.milavan.station.home.menu;

import com.milavan.station.common_business.model.MenuConfigDTO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MenuListDTO implements IMTOPDataObject {

    private String channel;

    private boolean isEdit = false;

    private List<MenuConfigDTO> menuItemList;

    public String getChannel() {
        return channel;
    }

    public List<MenuConfigDTO> getMenuItemList() {
        return menuItemList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setMenuItemList(List<MenuConfigDTO> menuItemList) {
        this.menuItemList = menuItemList;
    }
}
