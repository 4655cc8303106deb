package com.milavan.station.permission.manager;

/**
 * The access codes are turned into labels by PermissionManagementAdapter.
 */
public class BeanManagerPermission {
    public String permission;//权限名称
    public String desc;//权限描述
    public int access;//访问状态 0（总是允许） 3（使用期间允许） 其他（禁止）
    public String permissionKey;//权限 key
}
