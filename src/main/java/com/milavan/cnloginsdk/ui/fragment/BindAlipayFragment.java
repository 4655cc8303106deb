/*
 * A single-button screen that sends event 5 to the host's eventListener when the Alipay check
 * button is tapped, and does nothing if no listener is set. newInstance sets no arguments, so the
 * fragment carries no state of its own.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milavan.cnloginsdk.R;

public class BindAlipayFragment extends CnBaseFragment {

    protected Button checkAlipayBtn;

    public static BindAlipayFragment newInstance(){
        BindAlipayFragment fragment = new BindAlipayFragment();
        new Bundle();
        return fragment;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_bind_alipay;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        checkAlipayBtn = view.findViewById(R.id.cnlogisdk_check_alipay_btn);
        checkAlipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(eventListener != null){
                    eventListener.onEventHandler(5);
                }
            }
        });
    }
}
