/*
 * Supplies a settings header row for a preference screen: each bind finds the title bar in its
 * layout, sets the settings title, and routes the back arrow to a listener that may be set or
 * replaced at any time, because the click reads the field when it happens.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;

public class PreferenceHead extends Preference {
    private TitleBarView titleBarView;

    View.OnClickListener onBackButtonClickListener;

    public PreferenceHead(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_head);
    }

    /**
     * Runs on every bind, so titleBarView always refers to the most recently bound view.
     */
    @Override
    protected void onBindView(@NonNull View view) {
        super.onBindView(view);
        titleBarView = (TitleBarView) view.findViewById(R.id.preference_head_titlebar);
        titleBarView.updateTitle(R.string.setting);

        titleBarView.updateLeftButton(
                R.drawable.selector_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBackButtonClickListener != null) {
                            onBackButtonClickListener.onClick(v);
                        }
                    }
                });
    }

    public void setOnBackButtonClickListener(View.OnClickListener onBackButtonClickListener) {
        this.onBackButtonClickListener = onBackButtonClickListener;
    }
}
