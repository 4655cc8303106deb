/*
 * Mutable holder of selection state: selected group keys plus selected and selectable counts.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.HashSet;

public class CheckState {
    public HashSet<String> selectedGroupSet;
    public int selectedCount = 0;
    public int canBeSelectedCount = 0;
}
