package app.util;

import android.content.Context;

/**
 * Hands a function key press of the search keyboard on to the wrapped listener, dropping presses
 * that repeat too fast (ClickGuard), so one tap moves the selection by one.
 */
public class FunctionClickListenerWrapper implements FunctionClickListener {

    private final Context context;
    private final FunctionClickListener listener;

    public FunctionClickListenerWrapper(Context context, FunctionClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onFunctionClick(int code, String keyword) {
        if (listener == null || ClickGuard.isFastClick()) {
            return;
        }
        listener.onFunctionClick(code, keyword);
    }
}
