/*
 * Attaches CommunityWareHousingActivity's ten view fields to views found by resource id in the
 * given source, and detaches them again. bind looks each id up with findOptionalView, so a view
 * missing from the layout leaves its field null instead of throwing. castView then converts the
 * view to the field's declared type, and the quoted field description appears in the error if that
 * cast fails. unbind sets the same ten fields back to null.
 */
package com.milavan.station.ui.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.milavan.station.R;

public class CommunityWareHousingActivity$$ViewBinder<T extends com.milavan.station.ui.community.activity.CommunityWareHousingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups match the @Nullable annotations on the target fields; callers must tolerate
    // null for any of these views.
    view = finder.findOptionalView(source, R.id.warehousing_titlebar, null);
    target.mTitleBarView = finder.castView(view, R.id.warehousing_titlebar, "field 'mTitleBarView'");
    view = finder.findOptionalView(source, R.id.bt_wh_confirm, null);
    target.btConfirmEnter = finder.castView(view, R.id.bt_wh_confirm, "field 'btConfirmEnter'");
    view = finder.findOptionalView(source, R.id.wh_layout_msg_count, null);
    // Fields declared as plain View are assigned directly, with no castView step.
    target.layoutUnSendMessageCount = view;
    view = finder.findOptionalView(source, R.id.wh_send_msg_count, null);
    target.tvWaitSendMsgCount = finder.castView(view, R.id.wh_send_msg_count, "field 'tvWaitSendMsgCount'");
    view = finder.findOptionalView(source, R.id.reset_button, null);
    target.mResetButton = finder.castView(view, R.id.reset_button, "field 'mResetButton'");
    view = finder.findOptionalView(source, R.id.warehouse_helpmask, null);
    target.layoutHelpMask = view;
    view = finder.findOptionalView(source, R.id.st_community_warehouse_msg_divider, null);
    target.mDivideTv = finder.castView(view, R.id.st_community_warehouse_msg_divider, "field 'mDivideTv'");
    view = finder.findOptionalView(source, R.id.wh_batch_precheckin_layout, null);
    target.preCheckIn = view;
    view = finder.findOptionalView(source, R.id.wh_precheckin_num_tv, null);
    target.tvPreCheckInNum = finder.castView(view, R.id.wh_precheckin_num_tv, "field 'tvPreCheckInNum'");
    view = finder.findOptionalView(source, R.id.warehouse_helpmask_dismiss_button, null);
    target.btHelpMaskDismissButton = finder.castView(view, R.id.warehouse_helpmask_dismiss_button, "field 'btHelpMaskDismissButton'");
  }

  /**
   * Called from the activity's onDestroy through ButterKnife.unbind, so no field keeps a view
   * alive after destruction.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.btConfirmEnter = null;
    target.layoutUnSendMessageCount = null;
    target.tvWaitSendMsgCount = null;
    target.mResetButton = null;
    target.layoutHelpMask = null;
    target.mDivideTv = null;
    target.preCheckIn = null;
    target.tvPreCheckInNum = null;
    target.btHelpMaskDismissButton = null;
  }
}
