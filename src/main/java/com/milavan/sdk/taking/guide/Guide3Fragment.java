/*
 * Fourth walkthrough screen: inflates cn_fragment_guide_3 and, when its target is tapped, advances
 * to the final screen by passing Guide4Fragment.newInstance() to replaceFragment.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class Guide3Fragment extends GuideBaseFragment {
    public Guide3Fragment() {
    }

    /**
     * Factory called from Guide2Fragment; the Bundle carries no values.
     */
    public static Guide3Fragment newInstance() {
        Guide3Fragment fragment = new Guide3Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_3, container, false);
        View target = root.findViewById(R.id.target);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-argument factory is used, so Guide4Fragment starts with an empty reward
                // tip in its arguments until the presenter delivers one from the server.
                replaceFragment(Guide4Fragment.newInstance());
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
