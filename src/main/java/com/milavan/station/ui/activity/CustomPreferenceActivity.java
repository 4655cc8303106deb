/*
 * Shows the preferences from R.xml.custom_preference with app-specific row layouts and a header
 * row with a back button on top. onCreate loads the XML first, then walks the resulting tree to
 * replace the layout of every screen, category and leaf, then inserts the header. Because the
 * header is added after the walk, it keeps its own layout. The activity registers itself as a
 * shared-preference listener in onResume and unregisters in onDestroy, but its change handler does
 * nothing.
 */
package com.milavan.station.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.PreferenceHead;

public class CustomPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getPreferenceScreen, which returns the screen this call inflates.
        addPreferencesFromResource(R.xml.custom_preference);
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        setLayoutResource(preferenceScreen);
        addHeader(preferenceScreen);
    }

    /**
     * Builds the header row whose back button finishes this activity.
     */
    private void addHeader(@NonNull PreferenceScreen preferenceScreen) {
        PreferenceHead preferenceHead = new PreferenceHead(this);
        preferenceHead.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order -1 asks for the header to be sorted ahead of the preferences loaded from XML.
        preferenceHead.setOrder(-1);
        preferenceScreen.addPreference(preferenceHead);
    }

    /**
     * Recursively assigns layouts by type: a screen gets preference_screen, a category gets
     * preference_category, and anything else gets preference. Both container cases recurse into
     * their children, so nested screens and categories at any depth are covered. For example,
     * screen > category > checkbox yields the three layouts in that order.
     */
    private void setLayoutResource(Preference preference) {
        if (preference instanceof PreferenceScreen) {
            PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
            preferenceScreen.setLayoutResource(R.layout.preference_screen);
            int preferenceCount = preferenceScreen.getPreferenceCount();
            for (int index = 0; index < preferenceCount; index++) {
                Preference innerPreference = preferenceScreen.getPreference(index);
                setLayoutResource(innerPreference);
            }
        } else if (preference instanceof PreferenceCategory) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) preference;
            preferenceCategory.setLayoutResource(R.layout.preference_category);
            int preferenceCount = preferenceCategory.getPreferenceCount();
            for (int index = 0; index < preferenceCount; index++) {
                Preference innerPreference = preferenceCategory.getPreference(index);
                setLayoutResource(innerPreference);
            }
        } else {
            preference.setLayoutResource(R.layout.preference);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Adds no behaviour; delegates straight to PreferenceActivity.
     */
    @Deprecated
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Receives each change while registered but reacts to none.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
