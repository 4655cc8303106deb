/*
 * Activity base that serves as the tip view for a TipContract presenter. onCreate looks up the tip
 * layout and its text view, and the setters change their text, visibility and click handling. Any
 * setter called before onCreate finds those views throws NullPointerException. The presenter it
 * receives is only stored and returned by getTipPresenter.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.user.R;

/**
 * An {@link ToolbarActivity} who has a view which can setup showing tip.
 */
public abstract class TipToolbarActivity extends ToolbarActivity implements TipContract.View {

    private View tipLayout;

    private TextView tipView;

    private TipContract.Presenter tipPresenter;

    /**
     * Returns itself, since the activity is its own tip view.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, which must already have set a layout holding
        // cn_tip_layout; otherwise the next line throws NullPointerException.
        this.tipLayout = findViewById(R.id.cn_tip_layout);
        this.tipView = (TextView) tipLayout.findViewById(R.id.cn_tip);
    }

    @Override
    public void setPresenter(TipContract.Presenter presenter) {
        this.tipPresenter = presenter;
    }

    @Override
    public void setTip(String content) {
        tipView.setText(content);
    }

    @Override
    public void setTipVisibility(int visibility) {
        tipLayout.setVisibility(visibility);

        // Only a VISIBLE tip requests focus for its text; INVISIBLE or GONE leave focus where it
        // is.
        if (visibility == View.VISIBLE) {
            tipView.setFocusable(true);
            tipView.requestFocus();
        }
    }

    @Override
    @ViewDebug.ExportedProperty(mapping = {@ViewDebug.IntToString(from = 0, to = "VISIBLE"),
            @ViewDebug.IntToString(from = 4, to = "INVISIBLE"), @ViewDebug.IntToString(from = 8, to = "GONE")})
    public int getTipVisibility() {
        // Gives -1 before onCreate has found the layout, a value that matches none of the 0, 4 and
        // 8 mapped above.
        return tipLayout != null ? tipLayout.getVisibility(): -1;
    }

    @Override
    public void setTipOnClickListener(View.OnClickListener listener) {
        tipLayout.setOnClickListener(listener);
    }

    public TipContract.Presenter getTipPresenter() {
        return tipPresenter;
    }
}
