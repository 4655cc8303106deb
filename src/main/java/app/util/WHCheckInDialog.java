/*
 * Builds a modal pop-up from a check-in popup model. The constructor inflates a fixed layout,
 * fills in the title and lays out one button per model action, routing each click to an
 * ActionListener. Callers then fill in the body text and an optional image through setContent and
 * setImage, which both defer measurement-dependent work with post so it runs once the views are
 * laid out. Show, cancel and dismiss are forwarded to an optional DialogListener after the
 * superclass handles them, and the key callbacks answer with the model's canSkip flag.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.milavan.station.common_business.R;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;

public class WHCheckInDialog extends Dialog {
    private final Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private LinearLayout operatingLayout;
    private LinearLayout secondOperatingLayout;
    private ActionListener actionListener;
    private WHCheckInPopupModel popupModel;
    /**
     * Stays false with the one-argument constructor; the other constructor copies it from the
     * model, and it becomes the return value of each key callback below.
     */
    private boolean canSkip = false;
    private DialogListener dialogListener;

    /**
     * Builds a dialog with no model and no ActionListener, so the title is hidden and no buttons
     * are set up.
     */
    public WHCheckInDialog(@NonNull Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initViews();
    }

    /**
     * The model must be non-null because isCanSkip is read here, and initViews needs popupModel
     * and actionListener assigned before it runs.
     */
    public WHCheckInDialog(@NonNull Context context, ActionListener actionListener, WHCheckInPopupModel popupModel) {
        super(context, R.style.default_common_dialog);
        this.context = context;
        this.actionListener = actionListener;
        this.popupModel = popupModel;
        canSkip = popupModel.isCanSkip();
        initViews();
    }

    /**
     * findViewById works here only because setContentView has just installed the inflated layout.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.common_wh_popdialog_layout, null);
        setContentView(layout);

        titleView = (TextView) findViewById(R.id.common_wh_dialog_title_text_view);
        contentView = (TextView) findViewById(R.id.common_wh_dialog_content_text_view);
        imageView = (ImageView) findViewById(R.id.common_wh_dialog_content_image_view);
        operatingLayout = (LinearLayout) findViewById(R.id.common_wh_operating_layout);
        secondOperatingLayout = (LinearLayout) findViewById(R.id.common_wh_second_operating_layout);

        if (popupModel != null && !TextUtils.isEmpty(popupModel.getTitle())) {
            titleView.setText(popupModel.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null action list leaves both button rows as the layout defines them; an empty list
        // shows the second row but configures no button.
        if (popupModel != null && popupModel.getActions() != null) {
            int actionCount = popupModel.getActions().size();

            Button button = null;
            // Margins are in pixels and apply only to the buttons added to the dynamic list when
            // there are more than two actions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Three or more actions go into the vertical operating list, while one or two reuse
            // the fixed left and right buttons of the second row.
            if (actionCount > 2) {
                params.setMargins(5, 16, 5, 1);
                operatingLayout.setVisibility(View.VISIBLE);
                secondOperatingLayout.setVisibility(View.GONE);
            } else {
                secondOperatingLayout.setVisibility(View.VISIBLE);
                operatingLayout.setVisibility(View.GONE);
            }

            for (int i = 0; i < popupModel.getActions().size(); i++) {
                // Example: one action fills only the right button; two actions put index 0 on the
                // left and index 1 on the right; with three or more, each index inflates a new
                // button.
                if (actionCount == 1) {
                    button = (Button) findViewById(R.id.common_wh_right_button);
                } else if (actionCount == 2) {
                    if (i == 0) {
                        button = (Button) findViewById(R.id.common_wh_left_button);
                    } else if (i == 1) {
                        button = (Button) findViewById(R.id.common_wh_right_button);
                    }
                } else {
                    button = (Button) LayoutInflater.from(context).inflate(R.layout.station_base_common_wh_dynamic_button, null);
                    operatingLayout.setOrientation(LinearLayout.VERTICAL);

                    // The first inflated button starts with the top-level style, which the
                    // highlight check below can replace.
                    if (i == 0) {
                        button.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                        button.setTextAppearance(context, R.style.CommonLevelTopButton);
                    }
                }

                WHCheckInPopActions action = popupModel.getActions().get(i);

                if (button != null) {
                    button.setText(action.getName());
                    button.setVisibility(View.VISIBLE);
                    // A null highlight keeps whatever background and text style the button already
                    // has.
                    if (Boolean.TRUE.equals(action.getHighlight())) {
                        button.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                        button.setTextAppearance(context, R.style.CommonLevelTopButton);
                    } else if (Boolean.FALSE.equals(action.getHighlight())) {
                        button.setBackgroundResource(R.drawable.station_base_level_third_button_bg);
                        button.setTextAppearance(context, R.style.CommonLevelThirdButton);
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the actionListener from the three-argument constructor, which
                            // is the only path that can create buttons.
                            WHCheckInDialog.this.actionListener.onActionClick(action);
                        }
                    });

                    // Only inflated buttons are added here; the fixed left and right buttons
                    // already sit in the second row.
                    if (actionCount > 2) {
                        operatingLayout.addView(button, params);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it passes the URL both as the url extra and,
     * after changeWebViewContainer, as the navigation target.
     */
    public static void openUrl(String openUrl, Activity activity) {
        if (!TextUtils.isEmpty(openUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", openUrl);
            Nav.from(activity).withExtras(bundle).toUri(RuntimeGlobals.changeWebViewContainer(openUrl));
        }
    }

    /**
     * Needs a laid-out TextView, which is why setContent posts it; a null Layout means the view
     * has not been measured yet, and nothing changes.
     */
    private void adjustTitleLayout() {
        Layout layout = contentView.getLayout();
        if (layout != null) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                // Multi-line text aligns to the left edge and a single line is centred; -1 is
                // RelativeLayout.TRUE for these rules.
                if (layout.getLineCount() > 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                }
                contentView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted from setImage so that the view already has a measured width.
     */
    private void loadImage(String imageUrl) {
        int width = imageView.getMeasuredWidth();
        new StringBuilder().append("width = ").append(width);
        // Height keeps a 300:180 ratio to the width, so 600 px wide gives 360 px high; with width
        // 0 the current height is kept.
        if (width > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (int) (width / 300f * 180);
            imageView.setLayoutParams(layoutParams);
        }
        // Glide loads the image into the view whether or not the height was adjusted.
        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * The platform cancel also calls dismiss, so on a cancel the listener receives onDismiss first
     * and then onCancel.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (dialogListener != null) {
            dialogListener.onCancel(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDismiss(this);
        }
    }

    /**
     * Answers with canSkip and never calls super, so the event is not passed on through this
     * method.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return canSkip;
    }

    /**
     * Does nothing without the content view. Empty content leaves the current text but still
     * schedules the alignment pass.
     */
    public void setContent(String content) {
        if (contentView != null) {
            if (!TextUtils.isEmpty(content)) {
                // In HTML mode the text comes from the model's own content, and the argument only
                // serves as the emptiness check.
                if (popupModel != null && popupModel.getIsHtmlContent()) {
                    contentView.setText(Html.fromHtml(popupModel.getContent()));
                } else {
                    contentView.setText(content);
                }
            }
            contentView.post(()-> adjustTitleLayout());
        }
    }

    /**
     * The second button row is anchored below the image when a URL is given and below the text
     * otherwise; its params must be RelativeLayout params.
     */
    public void setImage(String imageUrl) {
        if (imageView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) secondOperatingLayout.getLayoutParams();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                // The load waits for layout so that loadImage can size the view from its measured
                // width.
                imageView.post(()-> loadImage(imageUrl));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.common_wh_dialog_content_image_view);
            } else {
                imageView.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.common_wh_dialog_content_text_view);
            }
            secondOperatingLayout.setLayoutParams(layoutParams);
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Gives the same canSkip answer as dispatchKeyEvent when called directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return canSkip;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return canSkip;
    }

    /**
     * The listener hears onShow only after the superclass has shown the window.
     */
    @Override
    public void show() {
        super.show();
        if (dialogListener != null) {
            dialogListener.onShow(this);
        }
    }

    /**
     * Lifecycle callbacks, each fired after the matching superclass call in show, cancel or
     * dismiss.
     */
    public interface DialogListener {

        void onCancel(WHCheckInDialog dialog);

        void onShow(WHCheckInDialog dialog);

        void onDismiss(WHCheckInDialog dialog);
    }

    /**
     * Receives the model action whose button was tapped; the dialog does not dismiss itself on a
     * tap.
     */
    public interface ActionListener {

        void onActionClick(WHCheckInPopActions action);
    }
}
