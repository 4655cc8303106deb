/*
 * A fragment base class that gives subclasses shortcuts into the CourierSDK singleton: the request
 * queue, preferences, account service and local broadcast registration. It also reaches the host
 * activity's display. onAttach casts the host to ToolbarActivity, so any other host type throws
 * ClassCastException. The display helpers therefore assume the fragment is attached. The lifecycle
 * overrides only call super.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.account.AccountService;

public class BaseFragment extends Fragment {

    private ToolbarActivity mBaseActivity;

    protected final RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so getDisplay can reach the host; it is null before the first attach.
        mBaseActivity = (ToolbarActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * getActivity is null while detached, so this must be called only while attached.
     */
    protected void setTitle(String title) {
        getActivity().setTitle(title);
    }

    protected SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    public AccountService accountService() {
        return CourierSDK.instance().accountService();
    }

    protected Display getDisplay() {
        // Valid only after onAttach has stored the host.
        return mBaseActivity.getDisplay_2();
    }

    //如果要替換使用的broadcast，修改此接口
    protected void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        CourierSDK.instance().registerLocalReceiver(receiver, intentFilter);
    }

    //如果要替換使用的broadcast，修改此接口
    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    public Toolbar getToolbar() {
        // Reads the host through getActivity rather than the stored field; it needs an attached
        // ToolbarActivity.
        return ((ToolbarActivity) getActivity()).getDisplay_2().getToolbar();
    }

    public boolean isPresent() {
        // getActivity is checked for null before isFinishing is called on it. The result is true
        // only when all four conditions hold.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }
}
