package com.milavan.sdk.taking.guide;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the guide pages. Each page moves on by putting the next page in its own container.
 */
public class GuideBaseFragment extends Fragment {

    /**
     * Replaces this page with the given one, in the container view that holds this page.
     */
    protected void replaceFragment(Fragment next) {
        View view = getView();
        if (view == null || !(view.getParent() instanceof View) || getFragmentManager() == null) {
            return;
        }
        int containerId = ((View) view.getParent()).getId();
        getFragmentManager().beginTransaction().replace(containerId, next).commitAllowingStateLoss();
    }
}
