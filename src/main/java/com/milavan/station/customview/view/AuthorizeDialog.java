/*
 * Builds a modal dialog from a GlobalPopupDTO, showing a title, HTML content with clickable links,
 * and one button per action, and passes the clicked action to the DialogClick given to the
 * constructor. The constructor copies canClose and inflates the whole view at once, so the model
 * is read only during construction. With up to two actions, the layout's fixed left and right
 * buttons are reused. With more than two, new buttons are inflated and stacked in a separate
 * container. Key events are dropped unless the model allows closing, and jumpToUrl is a static
 * routing helper that uses none of the dialog's state.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.milavan.station.core.R;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.RomUpdateHelper;

//可操作的弹窗，按钮事件通过接口回调
public class AuthorizeDialog extends Dialog {

    private final DialogClick mButtonClickListener;
    private final boolean blCancel;
    private LinearLayout mParentLinearLayout;
    private LinearLayout mLessButtonLinearLayout;
    private GlobalPopupDTO mDialogModel;
    private TextView dialogTitleTextView;
    private TextView dialogContentTextView;
    private ScrollView mScrollView;

    public AuthorizeDialog(@NonNull Context context, DialogClick dialogClick, GlobalPopupDTO dialogModel) {
        super(context, R.style.default_notice_dialog);
        mButtonClickListener = dialogClick;
        mDialogModel=dialogModel;
        // The model must be non-null here, because canClose is read before any of the null checks
        // in initNoticeDialog run.
        blCancel = dialogModel.canClose;
        View v = initNoticeDialog();
        setContentView(v);
    }


    private View initNoticeDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_authorize, null);
        dialogTitleTextView = (TextView) v.findViewById(R.id.common_global_dialog_title_text_view);
        dialogContentTextView = (TextView) v.findViewById(R.id.common_global_dialog_content_text_view);
        mParentLinearLayout = (LinearLayout) v.findViewById(R.id.common_global_operating_layout);
        mLessButtonLinearLayout = (LinearLayout) v.findViewById(R.id.common_global_second_operating_layout);
        mScrollView = (ScrollView) v.findViewById(R.id.common_global_dialog_content_scroll_view);
        //没有标题时只保留上下间距
        if (mDialogModel != null && dialogTitleTextView !=null&& !TextUtils.isEmpty(mDialogModel.title)) {
            dialogTitleTextView.setText(mDialogModel.title);
        } else {
            int paddingNum = (int) getContext().getResources().getDimension(R.dimen.default_size_10dp);
            dialogTitleTextView.setPadding(0, paddingNum, 0, paddingNum);
        }

        // Links in the content are clickable only because LinkMovementMethod is installed here.
        // When the model's content is empty this step is skipped, so a later setContent shows
        // links that cannot be clicked.
        if (mDialogModel != null && !TextUtils.isEmpty(mDialogModel.content)) {
            dialogContentTextView.setText(Html.fromHtml(mDialogModel.content));
            dialogContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (mDialogModel != null && mDialogModel.actions != null) {
            int buttonLength = mDialogModel.actions.size(); // 按钮数量
            Button button=null;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The action count picks the container. With 2 actions, the fixed left and right
            // buttons are used. With 3 actions, three inflated buttons are stacked vertically with
            // margins of 5, 16, 5 and 1 pixels.
            if (buttonLength > 2) {
                layoutParams.setMargins(5, 16, 5, 1);
                mParentLinearLayout.setVisibility(View.VISIBLE);
                mLessButtonLinearLayout.setVisibility(View.GONE);
            } else {
                mLessButtonLinearLayout.setVisibility(View.VISIBLE);
                mParentLinearLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < mDialogModel.actions.size(); i++) {
                // For two or fewer actions, index 0 maps to the left button and index 1 to the
                // right one, and no other index can occur.
                if (buttonLength <= 2) {
                    if (i == 0) {
                        button = (Button) v.findViewById(R.id.common_global_left_button);
                    } else if (i == 1) {
                        button = (Button) v.findViewById(R.id.common_global_right_button);
                    }
                } else {
                    button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.station_base_common_wh_dynamic_button, null);
                    mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);
                }
                GlobalPopuoAction action = mDialogModel.actions.get(i);
                if (button != null) {
                    button.setText(action.getName());
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog does not dismiss itself on click, so the callback is
                            // responsible for hiding or releasing it.
                            mButtonClickListener.onButtonClick(action);
                        }
                    });
                    // Only inflated buttons are added, because the fixed left and right buttons
                    // are already part of the inflated layout.
                    if (buttonLength > 2) {
                        mParentLinearLayout.addView(button, layoutParams);
                    }
                }
            }
        }
        return v;
    }

    /**
     * A null or empty url does nothing. A url starting with "rom_update" goes to RomUpdateHelper.
     * Any other url is passed in a Bundle under "url` and opens the container route when it
     * contains "vue.js", or the webview route otherwise.
     */
    public static void jumpToUrl(String url, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(url.startsWith("rom_update")){
            RomUpdateHelper.handleUpdate(activity);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            if (url.contains("vue.js")) {
                Nav.from(activity).withExtras(bundle).toUri("http://milavan.com/stwx_container");
            } else {
                Nav.from(activity).withExtras(bundle).toUri("http://milavan.com/new_webview");
            }
        }
    }

    /**
     * Calls super only when the model marks the dialog closable; otherwise no key event reaches
     * the views or the default back handling.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return blCancel && super.dispatchKeyEvent(event);
    }

    /**
     * Key down and key up use the same closable gate, returning false without calling super when
     * blCancel is false.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return blCancel && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return blCancel && super.onKeyUp(keyCode, event);
    }

    /**
     * Html.fromHtml parses the new text, but link clicks work only if the constructor installed
     * LinkMovementMethod.
     */
    public void setContent(String content) {
        if (dialogContentTextView != null) {
            dialogContentTextView.setText(Html.fromHtml(content));
        }
    }

    public void setContentGravity(int gravity) {
        if (dialogContentTextView != null) {
            dialogContentTextView.setGravity(gravity);
        }
    }

    /**
     * The height is truncated to whole pixels and applies at the next layout pass, because no
     * relayout is requested here. AuthorizePermissionUtil sets it before show.
     */
    public void setContentHeight(float height) {
        mScrollView.getLayoutParams().height = (int) height;
    }

    /**
     * The callback receives the same GlobalPopuoAction object from the model, so callers branch on
     * its fields, such as its long value.
     */
    public interface DialogClick {
        void onButtonClick(GlobalPopuoAction action);
    }
}
