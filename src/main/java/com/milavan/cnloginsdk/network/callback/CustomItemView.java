package com.milavan.cnloginsdk.network.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a screen fill in the rows of the company list adapters.
 */
public interface CustomItemView {
    void getView(int position, View view, ViewGroup parent);
}
