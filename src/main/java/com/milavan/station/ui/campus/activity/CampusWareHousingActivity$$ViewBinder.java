/*
 * Connects the activity's eight view fields to views found by resource id in the given source, and
 * clears them again. bind looks up each id with findOptionalView, so an id that is absent from the
 * layout leaves its field null instead of failing. unbind sets all eight fields back to null.
 * ButterKnife.bind in the activity's onCreate and ButterKnife.unbind in its onDestroy reach these
 * two methods.
 */
package com.milavan.station.ui.campus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.verify.Verifier;

public class CampusWareHousingActivity$$ViewBinder<T extends CampusWareHousingActivity> implements ButterKnife.ViewBinder<T> {
    public CampusWareHousingActivity$$ViewBinder() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView casts the found view to the field's type and names the field in its error
        // message if the type does not match.
        target.mTitleBarView = (TitleBarView) finder.castView((View) finder.findOptionalView(source, R.id.warehousing_titlebar, (String) null), R.id.warehousing_titlebar, "field 'mTitleBarView'");
        target.btConfirmEnter = (Button) finder.castView((View) finder.findOptionalView(source, R.id.bt_wh_confirm, (String) null), R.id.bt_wh_confirm, "field 'btConfirmEnter'");
        // Fields declared as plain View need no cast, so the view that was looked up is assigned
        // directly.
        target.layoutUnSendMessageCount = (View) finder.findOptionalView(source, R.id.wh_layout_msg_count, (String) null);
        target.tvWaitSendMsgCount = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.wh_send_msg_count, (String) null), R.id.wh_send_msg_count, "field 'tvWaitSendMsgCount'");
        target.btBatchSendMsg = (Button) finder.castView((View) finder.findOptionalView(source, R.id.wh_batch_send_msg_button, (String) null), R.id.wh_batch_send_msg_button, "field 'btBatchSendMsg'");
        target.mResetButton = (Button) finder.castView((View) finder.findOptionalView(source, R.id.reset_button, (String) null), R.id.reset_button, "field 'mResetButton'");
        target.layoutHelpMask = (View) finder.findOptionalView(source, R.id.warehouse_helpmask, (String) null);
        target.btHelpMaskDismissButton = (Button) finder.castView((View) finder.findOptionalView(source, R.id.warehouse_helpmask_dismiss_button, (String) null), R.id.warehouse_helpmask_dismiss_button, "field 'btHelpMaskDismissButton'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field drops the activity's references to its views, so the finished
        // activity no longer holds its layout through them.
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
