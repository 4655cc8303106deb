/*
 * A FragmentActivity base that reports page appearance and disappearance to CNStatisticHelper on
 * resume and pause. Through IUTPageTrack it supplies the page name and user properties. On restart
 * it re-shows a dialog that OrderMonitor is still holding. It also owns a lazily created progress
 * dialog, which is dismissed on destroy. Here the back key only closes that dialog; it cancels no
 * requests.
 */
package com.milavan.sdk.common.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.ut.mini.IUTPageTrack;

import java.util.HashMap;
import java.util.Map;

public class CPBaseFragmentActivity extends FragmentActivity implements IUTPageTrack {

    private ProgressDialog progressDialog;
    /**
     * Back key down dismisses the otherwise non-cancelable dialog; returning false leaves the
     * event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissProgressDialog();
            }
            return false;
        }
    };

    public void showProgressDialog(String msg) {
        // One dialog is created lazily and reused. Calling this again while it is showing only
        // replaces the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setOnKeyListener(onKeyListener);
        progressDialog.setMessage(msg);
    }

    public boolean isShowProgressDialog() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Nulled so the next show creates a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from being stopped, so a dialog OrderMonitor still holds
        // is shown on this activity.
        if (OrderMonitor.getInstance().hasDialog()) {
            OrderMonitor.getInstance().showDialogImmediately(this,OrderMonitor.getInstance().getDialog());
        }
    }

    protected Bundle getBundleFromDialog() {
        // Null when the launching intent carried no bundle under this key.
        return getIntent().getBundleExtra("dialog_extra_data");
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog is not left on a window that is being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name defaults to the simple class name, for example "CPBaseFragmentActivity",
        // unless a subclass overrides it.
        CNStatisticHelper.pageAppear(this, getPageName());
    }

    public boolean isActivityRunning() {
        // True also while paused or stopped; it only turns false once finishing begins.
        return !isFinishing();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        // cp_name is added only for a user with a non-empty company, and userId only when a
        // session exists. With neither, the map is empty.
        Map<String, String> map = new HashMap<>();
        User user = CourierSDK.instance().accountService().userInfo();
        if (user != null && !TextUtils.isEmpty(user.getCompany())) {
            map.put("cp_name", user.getCompany());
        }
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            map.put("userId",session.getCnUserID());
        }
        return map;
    }

    //如果要替換使用的broadcast，修改此接口
    protected void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        CourierSDK.instance().registerLocalReceiver(receiver, intentFilter);
    }

    //如果要替換使用的broadcast，修改此接口
    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }
}
