/*
 * Copies views and string resources from a layout into a CustomPickUpActivity's fields, and
 * releases the views again on unbind. bind looks up four ids as optional views and casts each to
 * its field's type, then reads three strings from the source's resources. unbind nulls only the
 * four view fields, so the strings stay set.
 */
package com.milavan.station.ui.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.taobao.verify.Verifier;

public class CustomPickUpActivity$$ViewBinder<T extends CustomPickUpActivity> implements ButterKnife.ViewBinder<T> {
  public CustomPickUpActivity$$ViewBinder() {
    // Boolean.FALSE unboxes to false, so the body never runs; it only leaves a reference to the
    // Verifier class in the constructor.
    if(Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups are optional, so a missing id leaves the field null, which matches the @Nullable
    // view fields in the activity.
    view = finder.findOptionalView(source, R.id.pick_up_titlebar, null);
    target.mTitleBarView = finder.castView(view, R.id.pick_up_titlebar, "field 'mTitleBarView'");
    view = finder.findOptionalView(source, R.id.pp_et_waybill, null);
    target.etWayBillNumber = finder.castView(view, R.id.pp_et_waybill, "field 'etWayBillNumber'");
    view = finder.findOptionalView(source, R.id.pp_tv_error_hint, null);
    target.tvErrorHint = finder.castView(view, R.id.pp_tv_error_hint, "field 'tvErrorHint'");
    view = finder.findOptionalView(source, R.id.pp_bt_pickup, null);
    target.btPickUp = finder.castView(view, R.id.pp_bt_pickup, "field 'btPickUp'");
    // The strings are resolved through the source's context, so they follow the current locale and
    // configuration at bind time.
    Resources res = finder.getContext(source).getResources();
    target.MAIL_NOT_ENTERED = res.getString(R.string.mailno_not_entered);
    target.PICK_UP_SUCCESS = res.getString(R.string.pickup_success);
    target.PICK_UP_FAILED = res.getString(R.string.pickup_fail);
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.etWayBillNumber = null;
    target.tvErrorHint = null;
    target.btPickUp = null;
  }
}
