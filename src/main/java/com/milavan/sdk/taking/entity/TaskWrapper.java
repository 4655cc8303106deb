/*
 * A plain holder that pairs one Task with list display flags. showBottomMargin is the only field
 * that starts as true.
 */
package com.milavan.sdk.taking.entity;

public class TaskWrapper {
    public String address;
    public String category;
    public Task task;
    public boolean showGroupBar;
    public boolean showCategory;
    public String name;
    public boolean isCompleted;
    // sub item condition
    public boolean isSubItem;
    public boolean showBottomMargin = true;
}
