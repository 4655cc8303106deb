/*
 * Binds and unbinds the community home fragment's entry views with ButterKnife's Finder. bind lets
 * the parent binder fill inherited fields first, then looks up each entry view by resource id.
 * unbind clears the same seven fields after the parent has cleared its own.
 */
package com.milavan.station.ui.community.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milavan.station.R;
import com.milavan.station.ui.activity.base.AbstractClientFragment$$ViewBinder;
import com.taobao.verify.Verifier;

public class CommunityMainUpgradeClientFragment$$ViewBinder<T extends CommunityMainUpgradeClientFragment>
        extends AbstractClientFragment$$ViewBinder<T> {
    public CommunityMainUpgradeClientFragment$$ViewBinder() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findOptionalView with a null description returns null when the id is missing instead of
        // throwing, so any of these fields can end up null, which is why they are @Nullable on the
        // fragment.
        target.entryWarehouseCampus = (View) finder.findOptionalView(source, R.id.layout_entry_goods_community, null);
        target.entryPickUpCampus = (View) finder.findOptionalView(source, R.id.layout_entry_pickup_community, null);
        target.mEntryMovePackage = (View) finder.findOptionalView(source, R.id.layout_entry_move_package_community, null);
        // castView turns the found view into a TextView, and the quoted field name is passed for
        // ButterKnife's error report if the cast fails.
        target.mEntryComplainWorkorder = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.st_community_complain_workorder_layout, null), R.id.st_community_complain_workorder_layout, "field \'mEntryComplainWorkorder\'");
        target.mEntryHandleExceptionPackage = (View) finder.findOptionalView(source, R.id.layout_entry_handle_exception_community, null);
        target.mEntryHandleExceptionPackage1 = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.layout_entry_handle_exception_community_1, null), R.id.layout_entry_handle_exception_community_1, "field \'mEntryHandleExceptionPackage1\'");
        target.mEntryStudyCenter = (View) finder.findOptionalView(source, R.id.layout_study_center_community, null);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling each reference lets the fragment release its views once the layout is gone; bind
        // and unbind must list the same fields, or a stale view reference would survive unbinding.
        target.entryWarehouseCampus = null;
        target.entryPickUpCampus = null;
        target.mEntryMovePackage = null;
        target.mEntryComplainWorkorder = null;
        target.mEntryHandleExceptionPackage = null;
        target.mEntryHandleExceptionPackage1 = null;
        target.mEntryStudyCenter = null;
    }
}
