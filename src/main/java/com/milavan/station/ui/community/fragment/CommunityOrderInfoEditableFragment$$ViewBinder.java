/*
 * Connects the fragment's view fields to the views of an inflated layout and later drops them.
 * bind looks up each view by resource id in source through the finder and assigns it to the
 * matching field on target, casting it when the field is narrower than View. unbind sets the same
 * eleven fields back to null. A field added to one method belongs in the other as well.
 */
package com.milavan.station.ui.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.milavan.station.R;

public class CommunityOrderInfoEditableFragment$$ViewBinder<T extends CommunityOrderInfoEditableFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which in ButterKnife throws when the id is absent from
   * source. The quoted string only names the field for that error. Fields declared as plain View,
   * such as layoutRoot and mCourierLayout, take the found view directly; the rest go through
   * castView to their declared widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'layoutRoot'");
    target.layoutRoot = view;
    view = finder.findRequiredView(source, R.id.et_wh_mail_number, "field 'etWayBillNumber'");
    target.etWayBillNumber = finder.castView(view, R.id.et_wh_mail_number, "field 'etWayBillNumber'");
    view = finder.findRequiredView(source, R.id.et_wh_company, "field 'etCompanyName'");
    target.etCompanyName = finder.castView(view, R.id.et_wh_company, "field 'etCompanyName'");
    view = finder.findRequiredView(source, R.id.et_wh_company_id, "field 'etCompanyId'");
    target.etCompanyId = finder.castView(view, R.id.et_wh_company_id, "field 'etCompanyId'");
    view = finder.findRequiredView(source, R.id.et_wh_company_courier_layout, "field 'mCourierLayout'");
    target.mCourierLayout = view;
    view = finder.findRequiredView(source, R.id.et_wh_phone, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_wh_phone, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_wh_phone_tag, "field 'etPhoneNumberTag'");
    target.etPhoneNumberTag = finder.castView(view, R.id.et_wh_phone_tag, "field 'etPhoneNumberTag'");
    view = finder.findRequiredView(source, R.id.search_phone_list_view, "field 'searchPhoneListView'");
    target.searchPhoneListView = finder.castView(view, R.id.search_phone_list_view, "field 'searchPhoneListView'");
    view = finder.findRequiredView(source, R.id.et_wh_receiver, "field 'etReceiver'");
    target.etReceiver = finder.castView(view, R.id.et_wh_receiver, "field 'etReceiver'");
    view = finder.findRequiredView(source, R.id.et_wh_sequence, "field 'etOrderSeq'");
    target.etOrderSeq = finder.castView(view, R.id.et_wh_sequence, "field 'etOrderSeq'");
    view = finder.findRequiredView(source, R.id.et_wh_station_ordercode, "field 'etStaOrderCode'");
    target.etStaOrderCode = finder.castView(view, R.id.et_wh_station_ordercode, "field 'etStaOrderCode'");
  }

  /**
   * Nulls every field that bind assigned, so the fragment holds no views from the layout once
   * unbound. Any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.layoutRoot = null;
    target.etWayBillNumber = null;
    target.etCompanyName = null;
    target.etCompanyId = null;
    target.mCourierLayout = null;
    target.etPhoneNumber = null;
    target.etPhoneNumberTag = null;
    target.searchPhoneListView = null;
    target.etReceiver = null;
    target.etOrderSeq = null;
    target.etStaOrderCode = null;
  }
}
