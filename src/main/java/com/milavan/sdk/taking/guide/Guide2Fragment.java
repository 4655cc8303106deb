/*
 * Third walkthrough screen: inflates cn_fragment_guide_2 and, when its target is tapped, passes a
 * new Guide3Fragment to the inherited replaceFragment to advance.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class Guide2Fragment extends GuideBaseFragment {

    public Guide2Fragment() {
    }

    /**
     * Factory called from Guide1Fragment; the Bundle is empty because this screen takes no
     * parameters.
     */
    public static Guide2Fragment newInstance() {
        Guide2Fragment fragment = new Guide2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_2, container, false);
        // Unlike the other screens, this one does not override onViewCreated, so the base class
        // version runs unchanged.
        View target = root.findViewById(R.id.target);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(Guide3Fragment.newInstance());
            }
        });
        return root;
    }

    private void parseArguments() {
        getArguments();
    }
}
