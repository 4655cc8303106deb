/*
 * Binds the query-code edit box and the query button from the source view into the fragment's
 * fields, and nulls them again on unbind. Both lookups are optional, so a layout without either id
 * leaves that field null instead of failing the bind.
 */
package com.milavan.station.ui.activity.base;

import butterknife.ButterKnife;

import com.milavan.station.R;

public class AbstractClientFragment$$ViewBinder<T extends com.milavan.station.ui.activity.base.AbstractClientFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mQueryOrderKeyEditText = finder.castView(finder.findOptionalView(source, R.id.query_order_key_edittext, null), R.id.query_order_key_edittext, "field 'mQueryOrderKeyEditText'");
    target.mQueryOrderButton = finder.castView(finder.findOptionalView(source, R.id.query_order_button, null), R.id.query_order_button, "field 'mQueryOrderButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both references lets the fragment drop its views once the bind is undone.
    target.mQueryOrderKeyEditText = null;
    target.mQueryOrderButton = null;
  }
}
