/*
 * Shows one block of instruction text supplied by the caller. startActivity puts the text into a
 * Bundle and routes to the instructions page through Nav. onCreate binds the title bar and text
 * view, sets the title, and then copies that extra into the text view.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.utils.navigation.Nav;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class InstructionsActivity extends BaseRoboActivity {

    private TitleBarView mTitleBarView;
    private TextView mInstructionsTextView;

    /**
     * Bundle key used both by startActivity to write the text and by initInstructionsView to read
     * it back, so the two must stay identical.
     */
    private static final String EXTRA_INSTRUCTIONS = "com.milavan.extra.INSTRUCTIONS";

    public static void startActivity(Activity activity, String instructions) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INSTRUCTIONS, instructions);
        Nav.from(activity)
                .withExtras(bundle)
                .toUri("http://app.example/instructions");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions_activity);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mInstructionsTextView = (TextView) findViewById(R.id.instructions_textview);

        initTitlebarView();
        initInstructionsView();
    }

    /**
     * If the intent has no extras or no instructions key, the text view keeps its layout default.
     * Any exception while reading the extra is printed and swallowed, so the screen still opens.
     */
    private void initInstructionsView() {

        try {
            Bundle extras = getIntent().getExtras();
            if (null != extras && extras.containsKey(EXTRA_INSTRUCTIONS)) {
                String instructions = extras.getString(EXTRA_INSTRUCTIONS);
                mInstructionsTextView.setText(instructions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public List<BasePresenter> getPresenters() {
        // Returns null; this screen attaches no presenter of its own.
        return null;
    }


    private void initTitlebarView() {
        mTitleBarView.updateTitle(R.string.instructions);
    }

}
