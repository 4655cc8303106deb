/*
 * Payload of the menu response: a list of MenuEntry items, which may be null, and a toString that
 * prints it.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PmsGetmenuResponseData implements IMTOPDataObject {
    public ArrayList<MenuEntry> data;

    @Override
    public String toString() {
        return "PmsGetmenuResponseData{" +
                "data=" + data +
                '}';
    }
}
