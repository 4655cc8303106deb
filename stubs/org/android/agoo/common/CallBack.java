/*
 * Stand-in for the Agoo push SDK: result callback.
 */
package org.android.agoo.common;

public interface CallBack {

    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
