package com.milavan.station.supersearch.keyboard;

/**
 * Receives the function keys of the super-search keyboards: a key code and the key's name (for
 * example 1013 "func_back"); a long press (for example on delete) comes as onFunctionLongClick.
 */
public interface OnFunctionClickListener {
    void onFunctionClick(int code, String keyword);

    void onFunctionLongClick(int code, String keyword);
}
