/*
 * Subclass of PoiSelectActivity that sets the activity_poi_select content view after the
 * superclass onCreate, and in every setContentView variant passes itself to
 * onViewChangedNotifier_.a after the superclass call.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beelocationpicker.R;

import org.androidannotations.api.a.a;
import org.androidannotations.api.a.c;

public final class PoiSelectActivity_
    extends PoiSelectActivity
    implements a
{

    private final c onViewChangedNotifier_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
        // Set after super.onCreate has queued its fragment transaction; that transaction runs
        // later, once this layout is in place.
        setContentView(R.layout.activity_poi_select);

    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

}
