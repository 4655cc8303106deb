/*
 * Serializable bean that JSON title-bar commands are parsed into; each command reads only the
 * fields it needs.
 */
package com.milavan.station.bridge.titlebar;

import java.io.Serializable;

public class BeanTitlebar implements Serializable {

    public int visibility; // 0显示，1隐藏(gone)，2不可见(invisible)

    public String text;

    public String color;

    public String backgroundColor;

    public String imgUrl;

    public boolean darkMode;

}
