package com.milavan.wireless.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.milavan.wireless.uikit.view.feature.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that features (such as pull to refresh) can be added to.
 */
public class TListView extends ListView {

    private final List<AbsFeature<? super ListView>> mFeatures = new ArrayList<>();

    public TListView(Context context) {
        super(context);
    }

    public TListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Attaches the feature to this list; adding the same feature twice has no effect. */
    public void addFeature(AbsFeature<? super ListView> feature) {
        if (feature == null || mFeatures.contains(feature)) {
            return;
        }
        mFeatures.add(feature);
        feature.setHost(this);
    }

    public boolean removeFeature(AbsFeature<? super ListView> feature) {
        return mFeatures.remove(feature);
    }
}
