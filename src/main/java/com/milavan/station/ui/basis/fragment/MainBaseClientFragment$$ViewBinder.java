/*
 * Extends the base binder to bind the four entry views of the basic-business layout, after letting
 * the parent bind the query box and button.
 */
package com.milavan.station.ui.basis.fragment;

import butterknife.ButterKnife;

import com.milavan.station.R;

public class MainBaseClientFragment$$ViewBinder<T extends com.milavan.station.ui.basis.fragment.MainBaseClientFragment> extends com.milavan.station.ui.activity.base.AbstractClientFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding the inherited query fields first means one call fills every @Bind field of the
    // subclass.
    super.bind(finder, target, source);

    // The three entry views bind as plain Views, so no cast is needed; the complaint entry is cast
    // to TextView.
    target.mWarehousingEntryView = finder.findOptionalView(source, R.id.warehousing_entry_textview, null);
    target.mRejectByStationEntryView = finder.findOptionalView(source, R.id.reject_by_station_entry_textview, null);
    target.mDataCenterEntryView = finder.findOptionalView(source, R.id.data_center_entry_textview, null);
    target.mBaseComplainEntryView = finder.castView(finder.findOptionalView(source, R.id.st_base_complain_workorder_layout, null), R.id.st_base_complain_workorder_layout, "field 'mBaseComplainEntryView'");
  }

  @Override
  public void unbind(T target) {
    // The parent clears the inherited fields; this clears the four entry views.
    super.unbind(target);

    target.mWarehousingEntryView = null;
    target.mRejectByStationEntryView = null;
    target.mDataCenterEntryView = null;
    target.mBaseComplainEntryView = null;
  }
}
