/* Stand-in for the LiteCommon utility library (com.litesuits.common), which no registry serves: only the members this project calls. */
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts; showSingletonToast reuses one Toast so messages replace each other. */
public class Toastor {
    private final Context context;
    private Toast singleton;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public Toast showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public Toast showSingletonToast(String msg) {
        if (singleton == null) {
            singleton = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            singleton.setText(msg);
        }
        singleton.show();
        return singleton;
    }
}
