/*
 * Second walkthrough screen, with two steps inside one layout. The first tap swaps step_0 for
 * step_1 in place, and a tap on the second target moves on by handing a new Guide2Fragment to
 * replaceFragment.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class Guide1Fragment extends GuideBaseFragment {
    public Guide1Fragment() {
    }

    public static Guide1Fragment newInstance() {
        Guide1Fragment fragment = new Guide1Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_1, container, false);

        // These four views are final because the anonymous listeners below capture them.
        final View target0 = root.findViewById(R.id.target0);
        final View target1 = root.findViewById(R.id.target1);
        final View step0 = root.findViewById(R.id.step_0);
        final View step1 = root.findViewById(R.id.step_1);

        target0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing records which step is shown, so re-inflating the layout brings back
                // whatever visibilities cn_fragment_guide_1 declares.
                step0.setVisibility(View.GONE);
                step1.setVisibility(View.VISIBLE);
            }
        });

        // This listener is set no matter which step is visible; whether target1 can be tapped
        // before step_1 appears depends on where the layout places it.
        target1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(Guide2Fragment.newInstance());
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
