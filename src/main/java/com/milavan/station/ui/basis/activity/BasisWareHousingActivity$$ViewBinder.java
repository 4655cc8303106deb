/*
 * Copies views from the inflated layout into the fields of BasisWareHousingActivity, then clears
 * them again. bind looks up eight ids through the ButterKnife finder and assigns each result to
 * its field, casting to Button, TextView or TitleBarView where the field needs it. unbind sets the
 * same eight fields back to null. bind has to run after the layout is set, and unbind when the
 * target is torn down.
 */
package com.milavan.station.ui.basis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.verify.Verifier;

public class BasisWareHousingActivity$$ViewBinder<T extends BasisWareHousingActivity> implements ButterKnife.ViewBinder<T> {
    public BasisWareHousingActivity$$ViewBinder() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is optional: if the id is missing, the finder yields null and castView
        // passes it through, so the field stays null and nothing fails. A view of the wrong type
        // fails the cast.
        view = finder.findOptionalView(source, R.id.warehousing_titlebar, null);
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.warehousing_titlebar, "field 'mTitleBarView'");
        view = finder.findOptionalView(source, R.id.bt_wh_confirm, null);
        target.btConfirmEnter = (Button) finder.castView(view, R.id.bt_wh_confirm, "field 'btConfirmEnter'");
        // Plain View fields need no cast, so the lookup result is assigned directly.
        target.layoutUnSendMessageCount = finder.findOptionalView(source, R.id.wh_layout_msg_count, null);
        view = finder.findOptionalView(source, R.id.wh_send_msg_count, null);
        target.tvWaitSendMsgCount = (TextView) finder.castView(view, R.id.wh_send_msg_count, "field 'tvWaitSendMsgCount'");
        view = finder.findOptionalView(source, R.id.wh_batch_send_msg_button, null);
        target.btBatchSendMsg = (Button) finder.castView(view, R.id.wh_batch_send_msg_button, "field 'btBatchSendMsg'");
        view = finder.findOptionalView(source, R.id.reset_button, null);
        target.mResetButton = (Button) finder.castView(view, R.id.reset_button, "field 'mResetButton'");
        target.layoutHelpMask = finder.findOptionalView(source, R.id.warehouse_helpmask, null);
        view = finder.findOptionalView(source, R.id.warehouse_helpmask_dismiss_button, null);
        target.btHelpMaskDismissButton = (Button) finder.castView(view, R.id.warehouse_helpmask_dismiss_button, "field 'btHelpMaskDismissButton'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind set, so the target no longer holds the views after teardown.
        target.mTitleBarView = null;
        target.btConfirmEnter = null;
        target.layoutUnSendMessageCount = null;
        target.tvWaitSendMsgCount = null;
        target.btBatchSendMsg = null;
        target.mResetButton = null;
        target.layoutHelpMask = null;
        target.btHelpMaskDismissButton = null;
    }
}
