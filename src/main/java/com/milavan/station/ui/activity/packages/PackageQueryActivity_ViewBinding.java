/*
 * Binds the six views of the package-query screen to fields of PackageQueryActivity and clears
 * them again. The one-argument constructor binds against the activity window's decor view. The
 * two-argument one looks up each id under the given root view. unbind is meant to run once after
 * binding and nulls the same six fields it set.
 */
package com.milavan.station.ui.activity.packages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.PullRecyclerView;
import com.milavan.station.widgets.text.MailNOEditTextOld;

public class PackageQueryActivity_ViewBinding implements Unbinder {
    private PackageQueryActivity target;

    @UiThread
    public PackageQueryActivity_ViewBinding(PackageQueryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PackageQueryActivity_ViewBinding(PackageQueryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, and the
        // quoted field name is used in that failure message.
        target.mailNOEditTextOld = Utils.findRequiredViewAsType(source, R.id.et_query_mobile_number, "field 'mailNOEditTextOld'", MailNOEditTextOld.class);
        target.mQueryBtn = Utils.findRequiredViewAsType(source, R.id.query_button, "field 'mQueryBtn'", ImageButton.class);
        target.mRecordTextView = Utils.findRequiredViewAsType(source, R.id.package_query_record_text, "field 'mRecordTextView'", TextView.class);
        target.mSelectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.package_query_check, "field 'mSelectAllCheckBox'", CheckBox.class);
        target.mBatchCheckOutBtn = Utils.findRequiredViewAsType(source, R.id.package_query_batch_pickup, "field 'mBatchCheckOutBtn'", Button.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.package_query_listview, "field 'mListView'", PullRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageQueryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the null check above throws on any later call.
        this.target = null;

        target.mailNOEditTextOld = null;
        target.mQueryBtn = null;
        target.mRecordTextView = null;
        target.mSelectAllCheckBox = null;
        target.mBatchCheckOutBtn = null;
        target.mListView = null;
    }
}
