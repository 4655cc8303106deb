/*
 * Blocking pop-up built from a GlobalPopupDTO: an optional title, HTML content with clickable
 * links, and one button per action that reports the chosen action to a DialogClick listener. The
 * constructor reads canClose before building the view in initNoticeDialog. The three key overrides
 * use that flag to decide whether key events, back included, reach Dialog's own handling. Up to
 * two actions use fixed left and right buttons in one row, while more actions get freshly inflated
 * buttons stacked in another layout.
 */
package com.milavan.station.foundation.toolkit.permission.auth;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.foundation.R;

import java.util.List;

public class AuthorizeDialog extends Dialog
{

    private GlobalPopupDTO mDialogModel;
    private final DialogClick  mButtonClickListener;
    private TextView dialogTitleTextView;
    private TextView         dialogContentTextView;
    private LinearLayout mParentLinearLayout;
    private LinearLayout     mLessButtonLinearLayout;
    private ScrollView     mScrollView;

    /**
     * Copied from canClose once at construction; later changes to the model do not reach it.
     */
    private final boolean blCancel;

    public AuthorizeDialog(@NonNull Context context, DialogClick buttonClickListener, GlobalPopupDTO model) {
        super(context, R.style.default_notice_dialog);
        mButtonClickListener = buttonClickListener;
        mDialogModel = model;
        // The model is read directly here, so it must be non-null when the dialog is created.
        blCancel = mDialogModel.canClose;
        setContentView(initNoticeDialog());
    }

    private View initNoticeDialog(){
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_authorize,null);
        //标题
        dialogTitleTextView = (TextView) dialogView.findViewById(R.id.common_global_dialog_title_text_view);
        //内容
        dialogContentTextView = (TextView) dialogView.findViewById(R.id.common_global_dialog_content_text_view);
        //操作按钮布局
        mParentLinearLayout = (LinearLayout) dialogView.findViewById(R.id.common_global_operating_layout);
        //不超过两个操作按钮
        mLessButtonLinearLayout = (LinearLayout) dialogView.findViewById(R.id.common_global_second_operating_layout);
        mScrollView = (ScrollView) dialogView.findViewById(R.id.common_global_dialog_content_scroll_view);

        if (mDialogModel != null
                && dialogTitleTextView != null
                && !TextUtils.isEmpty(mDialogModel.title)) {
            dialogTitleTextView.setText(mDialogModel.title);
        } else {
            // With no title, the empty title view gets a 10dp top and bottom padding as spacing
            // instead of text.
            int padding = (int) getContext().getResources().getDimension(R.dimen.default_size_10dp);
            dialogTitleTextView.setPadding(0, padding, 0, padding);
        }

        if (mDialogModel != null && !TextUtils.isEmpty(mDialogModel.content)) {
            dialogContentTextView.setText(Html.fromHtml(mDialogModel.content));
            // Only this path installs LinkMovementMethod, so links in text set later through
            // setContent are clickable only if the model had content.
            dialogContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (mDialogModel != null && mDialogModel.actions != null)
        {
            Button button;
            final int actionsSize = mDialogModel.actions.size();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the margins set below are
            // in pixels and apply only to inflated buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            if (actionsSize > 2) {
                //超过两个
                layoutParams.setMargins(5, 16, 5, 1);
                mParentLinearLayout.setVisibility(View.VISIBLE);
                mLessButtonLinearLayout.setVisibility(View.GONE);
            }else {
                //不超过两个
                mLessButtonLinearLayout.setVisibility(View.VISIBLE);
                mParentLinearLayout.setVisibility(View.GONE);
            }
            button = null;
            for (int position = 0; position < mDialogModel.actions.size(); position++) {
                //如果是占位模式
                if (actionsSize <= 2) {
                    if (position == 0) {
                        //固定首个按钮
                        button = (Button) dialogView.findViewById(R.id.common_global_left_button);
                    } else if (position == 1) {
                        //固定第二个按钮
                        button = (Button) dialogView.findViewById(R.id.common_global_right_button);
                    }
                } else {
                    //动态生成按钮
                    button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.station_base_common_wh_dynamic_button, null);
                    mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);
                }
                final GlobalPopuoAction action = mDialogModel.actions.get(position);
                // Guards the fixed-button case when the layout lacks the expected button id.
                if (button != null)
                {
                    button.setText(action.getName());
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Clicking does not dismiss the dialog; the listener receives the
                            // action and decides what to do.
                            mButtonClickListener.onButtonClick(action);
                        }
                    });
                    if (actionsSize > 2)
                    {
                        mParentLinearLayout.addView(button, layoutParams);
                    }
                }
            }
        }

        return dialogView;
    }

    /**
     * super is called only when canClose is set; otherwise every key, back included, skips the
     * dialog's default handling. The return value only says whether the event counts as handled.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return blCancel && super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Same canClose gate as dispatchKeyEvent, applied to the key-down and key-up callbacks.
        return blCancel && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return blCancel && super.onKeyUp(keyCode, event);
    }

    public void setContent(String content) {
        if (dialogContentTextView != null) {
            // Replaces the content as HTML; does nothing if the content view was not found.
            dialogContentTextView.setText(Html.fromHtml(content));
        }
    }

    public void setContentGravity(int gravity) {
        if (dialogContentTextView != null) {
            dialogContentTextView.setGravity(gravity);
        }
    }

    public void setContentHeight(float height) {
        // The height is in pixels, truncated toward zero, e.g. 240.9f becomes 240.
        mScrollView.getLayoutParams().height = (int) height;
    }

    public interface DialogClick{

        void onButtonClick(GlobalPopuoAction action);

    }

}
