/*
 * Stand-in for Security Guard's open API: the common type of its components.
 */
package com.alibaba.wireless.security.open;

public interface IComponent {
}
