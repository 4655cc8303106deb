/*
 * Defines a routed service whose factory builds the MovementMethod given to dialog message text
 * when a builder has none.
 */
package com.milavan.station.foundation.dialog;

import android.content.Context;
import android.text.method.MovementMethod;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDialogMovementMethodFactory extends IProvider {
    public static final String ROUTE_PATH = "/service/dialog_movement_method";

    MovementMethod factory(Context context);
}
