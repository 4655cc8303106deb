/*
 * Gives Weex scripts two UI helpers bound to the instance's context: an image popup that dims the
 * hosting WXContainerActivity window while it is shown, and a modal loading dialog. The popup is
 * created once and reused with new data on later calls. The dialog is created on demand and
 * dropped after each hide, so a later showLoading builds a fresh one.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.ViewPicturePopupWindow;
import com.taobao.verify.Verifier;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXWidgetModule extends WXModule {

    public static final String TAG = "CNWXWidgetModule";

    private ViewPicturePopupWindow mViewPicturePopupWindow;
    private LoadingProgressDialog mLoadingDialog;

    public CNWXWidgetModule() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @WXModuleAnno
    public void presentImage(String value) {
        // The first call builds the popup with the image value; later calls only swap its data.
        // Size, touch mode, position and dismiss listener are applied again on every call.
        if (mViewPicturePopupWindow == null) {
            mViewPicturePopupWindow = new ViewPicturePopupWindow(mWXSDKInstance.getContext(), value);
        } else {
            mViewPicturePopupWindow.updateData(value);
        }
        // The cast requires the page to be hosted in WXContainerActivity, whose container view
        // anchors the popup below.
        final WXContainerActivity activity = (WXContainerActivity) mWXSDKInstance.getContext();;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 设置popupwindow显示的大小
        int width = windowManager.getDefaultDisplay().getWidth() - 50;
        int height = (windowManager.getDefaultDisplay().getHeight()) / 2;
        mViewPicturePopupWindow.setWidth(width);
        mViewPicturePopupWindow.setHeight(height);
        mViewPicturePopupWindow.setOutsideTouchable(true);
        mViewPicturePopupWindow.showAtLocation(activity.getContainer(), Gravity.CENTER,0,0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole window to 20% opacity behind the popup. The dismiss listener below sets
        // it back to 1.
        lp.alpha = 0.2f;
        activity.getWindow().setAttributes(lp);
        mViewPicturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onDismiss() {
                // 当窗口消失的时候，将透明度恢复
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @WXModuleAnno
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // The dialog is not cancelable, so the back key does not close it; only hideLoading
            // does.
            mLoadingDialog.setCancelable(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @WXModuleAnno
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Clearing the field makes the next showLoading create a new dialog.
            mLoadingDialog = null;
        }
    }
}
