/*
 * Connects the editable order fragment's annotated fields to its inflated layout. bind looks up
 * each view id in the source as an optional view, casts it to the field's type and stores it on
 * the target, then reads two strings from the resources of the source's context. unbind clears the
 * eleven view fields and leaves the two string fields set. bind must run before the target touches
 * its views, and unbind after it stops.
 */
package com.milavan.station.ui.basis.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.component.ClearEditText;

public class BasisOrderInfoEditableFragment$$ViewBinder<T extends BasisOrderInfoEditableFragment> implements ButterKnife.ViewBinder<T> {
  public BasisOrderInfoEditableFragment$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Passing a null description to findOptionalView makes a missing id give null instead of an
    // error. The field-name string is the label castView reports if the found view has a different
    // type.
    target.tvOrderSource = (TextView)finder.castView((View)finder.findOptionalView(source, R.id.tv_wh_order_source, (String)null), R.id.tv_wh_order_source, "field \'tvOrderSource\'");
    // The root layout is stored as a plain View, so it needs no cast.
    target.layoutRoot = (View)finder.findOptionalView(source, R.id.root_layout, (String)null);
    target.etWayBillNumber = (ScanClearEditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_mail_number, (String)null), R.id.et_wh_mail_number, "field \'etWayBillNumber\'");
    target.etCompanyName = (EditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_company, (String)null), R.id.et_wh_company, "field \'etCompanyName\'");
    target.etCompanyId = (EditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_company_id, (String)null), R.id.et_wh_company_id, "field \'etCompanyId\'");
    target.etStaOrderCode = (EditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_station_ordercode, (String)null), R.id.et_wh_station_ordercode, "field \'etStaOrderCode\'");
    target.etReceiver = (EditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_receiver, (String)null), R.id.et_wh_receiver, "field \'etReceiver\'");
    target.etPhoneNumber = (ClearEditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_phone, (String)null), R.id.et_wh_phone, "field \'etPhoneNumber\'");
    target.etOrderSeq = (EditText)finder.castView((View)finder.findOptionalView(source, R.id.et_wh_sequence, (String)null), R.id.et_wh_sequence, "field \'etOrderSeq\'");
    target.mCallButton = (ImageButton)finder.castView((View)finder.findOptionalView(source, R.id.call_imagebutton, (String)null), R.id.call_imagebutton, "field \'mCallButton\'");
    target.searchPhoneListView = (LinearLayout)finder.castView((View)finder.findOptionalView(source, R.id.search_phone_list_view, (String)null), R.id.search_phone_list_view, "field \'searchPhoneListView\'");
    // The strings come from the context of the same source the views were found in, so they follow
    // that context's configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.SELECT_COMPANY = res.getString(R.string.select_company);
    target.SELECT_COURIER = res.getString(R.string.select_courier);
  }

  @Override
  public void unbind(T target) {
    // Only view references are cleared here; SELECT_COMPANY and SELECT_COURIER keep their values
    // after unbind.
    target.tvOrderSource = null;
    target.layoutRoot = null;
    target.etWayBillNumber = null;
    target.etCompanyName = null;
    target.etCompanyId = null;
    target.etStaOrderCode = null;
    target.etReceiver = null;
    target.etPhoneNumber = null;
    target.etOrderSeq = null;
    target.mCallButton = null;
    target.searchPhoneListView = null;
  }
}
