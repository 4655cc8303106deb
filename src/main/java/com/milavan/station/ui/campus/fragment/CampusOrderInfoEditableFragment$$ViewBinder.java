/*
 * Connects CampusOrderInfoEditableFragment's view fields to an inflated layout and later releases
 * them. bind looks up each view by id through the ButterKnife Finder and casts it to the field's
 * declared type. It then reads two strings from the resources of the source's context. unbind
 * clears the same view fields but leaves the two strings in place, so they keep their values after
 * the views are released.
 */
package com.milavan.station.ui.campus.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.component.ClearEditText;

public class CampusOrderInfoEditableFragment$$ViewBinder<T extends CampusOrderInfoEditableFragment>
        implements ButterKnife.ViewBinder<T> {
    public CampusOrderInfoEditableFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findOptionalView is given a null description, so a view missing from the layout leaves
        // the field null instead of failing; the fragment declares these fields @Nullable.
        target.layoutRoot = ((View) finder.findOptionalView(source, R.id.root_layout, null));
        // castView checks the found view against the field's type, and the description string
        // names the field in the error raised when the cast does not fit.
        target.etWayBillNumber = ((ScanClearEditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_mail_number, null), R.id.et_wh_mail_number,
                        "field 'etWayBillNumber'"));
        target.etCompanyName = ((EditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_company, null), R.id.et_wh_company,
                        "field 'etCompanyName'"));
        target.etCompanyId = ((EditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_company_id, null), R.id.et_wh_company_id,
                        "field 'etCompanyId'"));
        target.etStaOrderCode = ((EditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_station_ordercode, null),
                        R.id.et_wh_station_ordercode, "field 'etStaOrderCode'"));
        target.etReceiver = ((EditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_receiver, null), R.id.et_wh_receiver,
                        "field 'etReceiver'"));
        target.etPhoneNumber = ((ClearEditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_phone, null), R.id.et_wh_phone,
                        "field 'etPhoneNumber'"));
        target.etOrderSeq = ((EditText) finder
                .castView((View) finder.findOptionalView(source, R.id.et_wh_sequence, null), R.id.et_wh_sequence,
                        "field 'etOrderSeq'"));
        // btPickuplayout and layoutRoot are declared as plain View, so they need no castView step.
        target.btPickuplayout = ((View) finder.findOptionalView(source, R.id.bt_wh_pickup_layout, null));
        target.btPickup = ((CheckBox) finder
                .castView((View) finder.findOptionalView(source, R.id.bt_wh_pickup, null), R.id.bt_wh_pickup,
                        "field 'btPickup'"));
        target.imgPickup = ((ImageView) finder
                .castView((View) finder.findOptionalView(source, R.id.bt_wh_pickup_selected, null),
                        R.id.bt_wh_pickup_selected, "field 'imgPickup'"));
        target.mCallButton = ((ImageButton) finder
                .castView((View) finder.findOptionalView(source, R.id.call_imagebutton, null), R.id.call_imagebutton,
                        "field 'mCallButton'"));
        target.searchPhoneListView = ((LinearLayout) finder
                .castView((View) finder.findOptionalView(source, R.id.search_phone_list_view, null),
                        R.id.search_phone_list_view, "field 'searchPhoneListView'"));
        // The strings are read once per bind from the current context's resources and are not
        // reset by unbind.
        Resources resources = finder.getContext(source).getResources();
        target.SELECT_COMPANY = resources.getString(R.string.select_company);
        target.SELECT_COURIER = resources.getString(R.string.select_courier);
    }

    @Override
    public void unbind(T target) {
        // After unbind every view field is null, so code that runs later, such as delayed
        // callbacks, must expect null here.
        target.layoutRoot = null;
        target.etWayBillNumber = null;
        target.etCompanyName = null;
        target.etCompanyId = null;
        target.etStaOrderCode = null;
        target.etReceiver = null;
        target.etPhoneNumber = null;
        target.etOrderSeq = null;
        target.btPickuplayout = null;
        target.btPickup = null;
        target.imgPickup = null;
        target.mCallButton = null;
        target.searchPhoneListView = null;
    }
}
