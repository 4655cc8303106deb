package com.milavan.one.common.oneapp.ui.menu.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One entry of the PMS menu: its id, name, icon, the url it shows and the link a click opens.
 */
public class MenuEntry implements IMTOPDataObject {
    public String id;
    public String name;
    public String iconUrl;
    public String url;
    public String link;

    @Override
    public String toString() {
        return "MenuEntry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", url='" + url + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
