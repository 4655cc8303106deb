/*
 * Serializable holder, with no logic, for the text, icon and placement settings of a toast.
 */
package com.milavan.station.foundation.toast;

import java.io.Serializable;

public class ToastParam implements Serializable  {

    public String title;
    public String message;
    public Boolean isSuccessType;
    public int duration;
    public int gravity;
    public int xOffset;
    public int yOffset;
}
