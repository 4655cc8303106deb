/*
 * Plain holder of a count and a WXSession list. The count is stored on its own and is never
 * derived from the size of the list.
 */
package com.milavan.sdk.user.messagebox.model;

import java.util.List;

public class WXSessionBox {

    public int count;

    public List<WXSession> list;

    @Override
    public String toString() {
        return "WXSessionBox{" +
                "count=" + count +
                ", list=" + list +
                '}';
    }
}
