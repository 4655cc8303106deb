/*
 * First screen of a chained walkthrough: its layout has one tappable target, and tapping it hands
 * a new Guide1Fragment to the inherited replaceFragment, so each screen creates the next one
 * rather than a shared list setting the order.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class Guide0Fragment extends GuideBaseFragment {
    public Guide0Fragment() {
    }

    /**
     * Attaches an empty argument Bundle because this screen takes no parameters.
     */
    public static Guide0Fragment newInstance() {
        Guide0Fragment fragment = new Guide0Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_0, container, false);
        // R.id.target must exist in cn_fragment_guide_0, otherwise findViewById returns null and
        // setOnClickListener throws.
        View target = root.findViewById(R.id.target);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(Guide1Fragment.newInstance());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void parseArguments() {
        getArguments();
    }
}
