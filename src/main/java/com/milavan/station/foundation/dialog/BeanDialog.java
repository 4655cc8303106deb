/*
 * Plain data holder that fastjson fills from the JSON params of a "show" call; fields the JSON
 * leaves out keep the defaults set here.
 */
package com.milavan.station.foundation.dialog;

import android.view.View;

import com.milavan.station.foundation.button.BeanButton;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BeanDialog implements IMTOPDataObject {
    public boolean isNoTitleBar = false;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    //设置窗口的绝对宽度
    public int absWidth = 0;

    public String title;

    public String message;

    public List<BeanButton> buttons = new ArrayList<>();

    public String logo;

    /**
     * A non-blank value makes DialogModule load this as an image and build a title-less dialog
     * from it and the buttons.
     */
    public String contentBackground;
    public View contentView;

}
