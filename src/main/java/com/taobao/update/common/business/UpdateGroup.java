/*
 * Holds a list of update items together with an optional tag, a plain mutable container read and
 * written only through its getters and setters.
 */
package com.taobao.update.common.business;

import com.taobao.verify.Verifier;

import java.util.List;

public class UpdateGroup {
    private List<UpdateItem> items;
    /**
     * Stays null until setTag is called.
     */
    private String tag = null;

    public UpdateGroup() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public List<UpdateItem> getItems() {
        return items;
    }

    public void setItems(List<UpdateItem> items) {
        this.items = items;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
