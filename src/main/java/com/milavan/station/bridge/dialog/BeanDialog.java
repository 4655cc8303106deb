/*
 * Plain data holder that DialogModule fills from the "show" JSON params by matching keys to these
 * public fields. Keys missing from the JSON keep the defaults below: both cancel flags true, width
 * 0 and an empty button list.
 */
package com.milavan.station.bridge.dialog;

import android.view.View;

import com.milavan.station.foundation.button.BeanButton;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BeanDialog implements IMTOPDataObject {
    public String title;
    public boolean isNoTitleBar = false;
    public String message;
    public String logo;
    public String contentBackground;
    public View contentView;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    public int absWidth = 0;
    public List<BeanButton> buttons = new ArrayList<>();
}
