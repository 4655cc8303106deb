package com.milavan.station.permission;

/**
 * One row of the permission management list: its name, what it is used for and its access code
 * (0 always allowed, 3 allowed while in use, anything else denied).
 */
public class PermissionItem {
    public String title;
    public String desc;
    public int access;
}
