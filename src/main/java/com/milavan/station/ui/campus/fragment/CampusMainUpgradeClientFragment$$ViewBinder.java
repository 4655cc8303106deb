/*
 * Binds this fragment's five optional entry views from the inflated layout and clears them on
 * unbind. bind and unbind mirror each other field for field, so a view added to one must be added
 * to the other. Each method runs the superclass step first.
 */
package com.milavan.station.ui.campus.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.station.ui.activity.base.AbstractClientFragment$$ViewBinder;
import com.taobao.verify.Verifier;

public class CampusMainUpgradeClientFragment$$ViewBinder<T extends CampusMainUpgradeClientFragment> extends AbstractClientFragment$$ViewBinder<T> {
    public CampusMainUpgradeClientFragment$$ViewBinder() {
        // keeps a reference to the Verifier class
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so inherited fields are set before the campus-specific
        // lookups.
        super.bind(finder, target, source);
        target.entryWarehouseCampus = (View)finder.findOptionalView(source, R.id.layout_entry_goods_campus, (String)null);
        target.entryPickUpCampus = (View)finder.findOptionalView(source, R.id.layout_entry_pickup_campus, (String)null);
        target.mEntryMovePackage = (View)finder.findOptionalView(source, R.id.layout_entry_move_package_campus, (String)null);
        target.mEntryHandleExceptionPackage = (View)finder.findOptionalView(source, R.id.layout_entry_handle_exception_campus, (String)null);
        // The complaint entry is the only view cast to TextView, because its text is rewritten
        // with the complaint count. The field-name string is used in the message if the cast
        // fails.
        target.mEntryHandleComplain = (TextView)finder.castView((View)finder.findOptionalView(source, R.id.layout_entry_handle_complain, (String)null),R.id.layout_entry_handle_complain, "field \'mEntryHandleComplain\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each reference lets the old view hierarchy be released while the fragment object
        // lives on.
        super.unbind(target);
        target.entryWarehouseCampus = null;
        target.entryPickUpCampus = null;
        target.mEntryMovePackage = null;
        target.mEntryHandleExceptionPackage = null;
        target.mEntryHandleComplain = null;
    }
}
