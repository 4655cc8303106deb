/*
 * Click listener that reports only the int position of the chosen row.
 */
package com.milavan.station.customview.adapter.callback;

public interface ICupboardDialogListCallback {
    public void onClick(int position);
}
