/*
 * Plain holder of a WXMessage list, with no JSON annotations or Parcel support; toString prints
 * each element through WXMessage's toString.
 */
package com.milavan.sdk.user.messagebox.model;

import java.util.List;

public class WXMessageWrap {
    public List<WXMessage> list;

    public List<WXMessage> getList() {
        return list;
    }

    public void setList(List<WXMessage> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "WXMessageWrap{" +
                "list=" + list +
                '}';
    }
}
