/*
 * Shows and hides one LoadingProgressDialog per module instance, for both Weex and H5 callers.
 * show first dismisses any visible dialog, creates a new one if none is held, and shows it if it
 * is not already showing. Both dismiss() and the dialog's own dismiss listener set mLoadingDialog
 * back to null, so the next show builds a fresh dialog with the new message.
 */
package com.milavan.one.hybrid.common.module;

import android.content.DialogInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 用法：
 * View.addTool('loadingView')
 * loadingView.show('正在处理。。。')
 *
 * View.addTool('loadingView')
 * loadingView.dismiss()
 *
 */

@CNCHybridModule
public class CNCLoadingView extends BaseCNCHybridModule {

    public static final String TAG = "CNCLoadingView";

    /**
     * A null value means no dialog is held.
     */
    private LoadingProgressDialog mLoadingDialog = null;

    private static final String ACTION_SHOW = "show";
    private static final String ACTION_DISMISS = "dismiss";

    @Override
    public  List<String> geH5PluginActions(){
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_SHOW);
        actions.add(ACTION_DISMISS);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        String action = getH5Method(event);
        switch (action) {
            case ACTION_SHOW:
                // H5 callers always get a dialog with a null message, because no text is read from
                // the event.
                show(null);
                break;
            case ACTION_DISMISS:
                dismiss();
                break;
        }
        return true;
    }

    /**
     * 显示
     * @param message
     */
    @JSMethod
    public void show(String message) {
        try{
            // Dismissing first means a second show with new text replaces a visible dialog. A
            // dialog that is held but not showing is not cleared here, though, so it is reused
            // with its old message.
            dismiss();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity(),message);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The identity check stops a late dismiss callback from an already
                        // replaced dialog from clearing the newer one.
                        if (mLoadingDialog == dialog) {
                            mLoadingDialog = null;
                        }
                    }
                });
                mLoadingDialog.setCanceledOnTouchOutside(false);
                // The back key can cancel the dialog, but an outside touch cannot. A cancel also
                // dismisses, which triggers the listener above and clears the field.
                mLoadingDialog.setCancelable(true);
            }
            if(!mLoadingDialog.isShowing()){
                mLoadingDialog.show();
            }
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * 隐藏
     */
    @JSMethod
    public void dismiss() {
        try{
            if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
                // The field is cleared here as well, so a show that follows immediately does not
                // see the old dialog before its listener runs.
                mLoadingDialog = null;
            }
        }catch (Exception e){
            handleCommonException(e);
        }
    }


}
