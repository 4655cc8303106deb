/*
 * Full-screen translucent dialog that builds its views from a packaged layout. Title, message,
 * button texts, listeners and an optional custom view are stored first and only applied in
 * onCreate, so they must be set before the first show. show and dismiss run paired animations on
 * the content and the mask. dismiss does not close the window itself: a DismissListener attached
 * to the hide animation leads through DismissRunnable to superDismiss. The helper listeners read
 * the package-private fields directly.
 */
package com.taobao.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.update.UpdateR;
import com.taobao.verify.Verifier;

public class UpdateDialog extends Dialog {
    /**
     * The dialog body. It is animated on show and hide, and its bounds decide which mask touches
     * count as outside.
     */
    View contentView;
    TextView titleView;
    TextView messageView;
    String title;
    String message;
    Context context;

    /**
     * Full-screen root of the layout. It carries the dim animation and the outside-touch listener.
     */
    View maskView;
    /**
     * Stays null unless a positive text was set before onCreate.
     */
    ButtonFlat positiveButton;
    ButtonFlat negativeButton;
    /**
     * Only read for outside touches; button clicks dismiss regardless of this flag.
     */
    boolean cancelable = true;
    String positiveText;
    String negativeText;

    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    /**
     * When set before onCreate, it replaces the message area.
     */
    private View customView;

    /**
     * The title and message are only stored here; views do not exist until onCreate.
     */
    public UpdateDialog(Context context, String title, String message) {
        super(context, android.R.style.Theme_Translucent);
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        this.context = context;
        this.message = message;
        this.title = title;
    }

    /**
     * Must be called before the first show, because onCreate reads positiveText only once; null
     * text leaves the button unset.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /**
     * Overrides only the View overload. A caller's view is kept and later put inside dialogContent
     * instead of replacing the whole window content.
     */
    @Override
    public void setContentView(View v) {
        customView = v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The int overload is not overridden here, so this inflates the full dialog layout into
        // the window.
        setContentView(UpdateR.Layout.dialog);

        contentView = (RelativeLayout)findViewById(UpdateR.Id.contentDialog);
        maskView = (FrameLayout)findViewById(UpdateR.Id.dialogRootView);
        maskView.setOnTouchListener(new OutsideTouchListener(this));

        titleView = (TextView)findViewById(UpdateR.Id.title);
        // Calling setTitle here also applies the null rule, hiding the title view when no title
        // was given.
        setTitle(title);

        // In this branch messageView stays null, so setMessage must not be called on a dialog that
        // uses a custom view.
        if (customView != null) {
            FrameLayout dialogContent = (FrameLayout)findViewById(UpdateR.Id.dialogContent);
            dialogContent.addView(customView);
            View msgContainer = findViewById(UpdateR.Id.messageScrollView);
            msgContainer.setVisibility(View.GONE);
        } else {
            messageView = (TextView)findViewById(UpdateR.Id.message);
            setMessage(message);
        }

        if (positiveText != null) {
            // The positive text and listener go on the view with id buttonCancel; the negative
            // ones go on buttonAccept below.
            positiveButton = (ButtonFlat)findViewById(UpdateR.Id.buttonCancel);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new PositiveClickListener(this));
        }

        if (negativeText != null) {
            negativeButton = (ButtonFlat)findViewById(UpdateR.Id.buttonAccept);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this));
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so contentView and maskView exist before the
        // animations start.
        super.show();

        Animation showAnimation = AnimationUtils.loadAnimation (context, UpdateR.Anim.dialogMainShowAnimation);
        Animation dimAnimation = AnimationUtils.loadAnimation (context, UpdateR.Anim.dialogRootShowAnim);
        contentView.startAnimation(showAnimation);
        maskView.startAnimation(dimAnimation);
    }

    /**
     * Needs a created dialog without a custom view, since it writes straight to messageView.
     */
    public void setMessage(String message) {
        this.message = message;
        messageView.setText(message);
    }

    /**
     * This is a new String overload, not an override of Dialog.setTitle(CharSequence). It needs
     * titleView, so it only works after onCreate; null hides the title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (title == null){
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Only starts the hide animations. The window closes when the content animation's listener
     * reaches superDismiss. Calling this before the dialog was first shown fails because
     * contentView is still null.
     */
    @Override
    public void dismiss() {
        Animation hideAnimation = AnimationUtils.loadAnimation (context, UpdateR.Anim.dialogMainHideAnimation);
        hideAnimation.setAnimationListener(new DismissListener(this));
        Animation dimAnimation = AnimationUtils.loadAnimation (context, UpdateR.Anim.dialogRootHideAnim);

        contentView.startAnimation(hideAnimation);
        maskView.startAnimation(dimAnimation);
    }

    /**
     * The real Dialog dismissal without animation, called once the hide animation has run.
     */
    void superDismiss() {
        super.dismiss();
    }
}
