package com.milavan.station.foundation.titlebar;

import android.view.View;

/**
 * A page whose title bar a hybrid page may change: visibility, colours, title and the buttons on
 * each side.
 */
public interface ITitlebarAction {

    void setVisibility(int visibility);

    void setBackgroundColor(String color);

    void setBackButton(String text, String textColor, String imgUrl, View.OnClickListener listener);

    void setCloseButton(String text, String textColor, String imgUrl, View.OnClickListener listener);

    void setTitle(String title, String titleColor);

    void setFarRightButton(String text, String textColor, String imgUrl, View.OnClickListener listener);

    void setSecondRightButton(String text, String textColor, String imgUrl, View.OnClickListener listener);
}
