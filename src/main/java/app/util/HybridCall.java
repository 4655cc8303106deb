package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * One call of a page into a hybrid plugin: where it comes from, what it asks for, and how the
 * answer goes back.
 */
public interface HybridCall {
    Activity getActivity();

    Context getContext();

    String getDomain();

    HybridPlugin getHybrid();

    void setHybrid(HybridPlugin hybrid);

    String getMethod();

    String getParams();

    boolean isSync();

    void onSuccess(String data);

    void onSuccessDirect(String data);

    void onSuccessAndKeepAlive(String data);

    void onFail(int errCode, String msg);

    void onFailDirect(String data);
}
