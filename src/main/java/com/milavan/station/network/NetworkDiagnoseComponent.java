/*
 * Error page view for network failures. It inflates a layout with two HTML tip blocks, an
 * error-code label, reload and diagnose buttons, and a JS-error panel that starts hidden. By
 * default the diagnose button opens NetworkDiagnoseResultActivity. Callers can change button text
 * and listeners, show or hide the error code, replace the tips with custom HTML, or switch to the
 * system-error panel. Static helpers classify Weex error codes so callers can decide which
 * presentation to use.
 */
package com.milavan.station.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.taobao.weex.common.WXErrorCode;

public class NetworkDiagnoseComponent extends FrameLayout {

    private LinearLayout mLlJsError;
    private TextView mTvJsError;
    private TextView mTvJsErrorExplain;
    private TextView mTvJsErrorCode;
    private LinearLayout mLlContainer1;
    private LinearLayout mLlContainer2;

    private Button mBtnLeftAction;
    private Button mBtnRightAction;

    private TextView tvTips;
    private TextView tvTitle1;
    private TextView tvContent1;
    private TextView tvTitle2;
    private TextView tvContent2;

    private TextView mTvErrorCode;

    public NetworkDiagnoseComponent(Context context) {
        this(context, null);
    }

    public NetworkDiagnoseComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetworkDiagnoseComponent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first: registerListener needs the button it looks up and skips wiring
        // when the button is null.
        initView(context);
        registerListener();
    }

    /**
     * Decided by errCode alone: true only for the Weex JS-execute code.
     */
    public static boolean isSpecialWeexError(String errCode, String errDescription) {
        return TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode());
    }

    /**
     * True when errCode equals any one of four Weex codes: JS execute, invoke native, JS
     * framework, or framework re-init.
     */
    public static boolean isWeexError(String errCode) {
        return TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_ERR_INVOKE_NATIVE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode());
    }

    private void registerListener() {

        if (mBtnRightAction != null) {
            // The default click opens the diagnose result screen from this view's context.
            // setRightAction with a non-null listener replaces this behaviour.
            mBtnRightAction.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(getContext(), NetworkDiagnoseResultActivity.class);
                getContext().startActivity(intent);
            });
        }

    }

    /**
     * An empty argument leaves the current tips in place. Otherwise the HTML goes into the first
     * title and the other three tip views are cleared.
     */
    public void handleWithSpecialError(String specialShow) {
        if (!TextUtils.isEmpty(specialShow)) {
            // 隐藏掉模版自带的错误提示
            tvTitle1.setText(Html.fromHtml(specialShow));
            tvContent1.setText("");
            tvTitle2.setText("");
            tvContent2.setText("");
        }
    }

    /**
     * String resources are read through the passed context, while inflation uses the view's own
     * context.
     */
    protected void initView(Context contextTag) {
        View rootView = View.inflate(getContext(), R.layout.layout_network_for_station, this);

        tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        tvTitle1 = (TextView) rootView.findViewById(R.id.tv_network_for_station_title_1);
        tvContent1 = (TextView) rootView.findViewById(R.id.tv_network_for_station_content_1);
        tvTitle2 = (TextView) rootView.findViewById(R.id.tv_network_for_station_title_2);
        tvContent2 = (TextView) rootView.findViewById(R.id.tv_network_for_station_content_2);
        mTvErrorCode = (TextView) rootView.findViewById(R.id.tv_network_for_station_error_code);

        mBtnLeftAction = (Button) rootView.findViewById(R.id.btn_reload);
        mBtnRightAction = (Button) rootView.findViewById(R.id.btn_diagnose);

        tvTitle1.setText(Html.fromHtml(contextTag.getString(R.string.network_for_station_title1)));
        tvContent1.setText(Html.fromHtml(contextTag.getString(R.string.network_for_station_content1)));
        tvTitle2.setText(Html.fromHtml(contextTag.getString(R.string.network_for_station_title2)));
        tvContent2.setText(Html.fromHtml(contextTag.getString(R.string.network_for_station_content2)));

        mLlContainer1 = (LinearLayout) rootView.findViewById(R.id.ll_container_1);
        mLlContainer2 = (LinearLayout) rootView.findViewById(R.id.ll_container_2);

        mLlJsError = (LinearLayout) rootView.findViewById(R.id.ll_js_error);
        mTvJsError = (TextView) rootView.findViewById(R.id.tv_js_error);
        mTvJsErrorExplain = (TextView) rootView.findViewById(R.id.tv_js_error_explain);
        mTvJsErrorCode = (TextView) rootView.findViewById(R.id.tv_js_error_error_code);

        // The JS-error panel stays hidden until showSystemError is called with true.
        mLlJsError.setVisibility(GONE);
        registerListener();

    }

    /**
     * A non-empty code is shown in the label. An empty or null code hides the label and reloads
     * all four default tips, which also undoes any handleWithSpecialError text. With no label view
     * found, nothing changes.
     */
    public void setErrorCode(String errorCode) {
        if (mTvErrorCode != null) {
            if (!TextUtils.isEmpty(errorCode)) {
                mTvErrorCode.setText(errorCode);
                mTvErrorCode.setVisibility(VISIBLE);
            } else {
                mTvErrorCode.setVisibility(GONE);
                // 如果动态隐藏了错误码，默认展示展示原有提示
                tvTitle1.setText(Html.fromHtml(getContext().getString(R.string.network_for_station_title1)));
                tvContent1.setText(Html.fromHtml(getContext().getString(R.string.network_for_station_content1)));
                tvTitle2.setText(Html.fromHtml(getContext().getString(R.string.network_for_station_title2)));
                tvContent2.setText(Html.fromHtml(getContext().getString(R.string.network_for_station_content2)));
            }
        }
    }

    /**
     * An empty name keeps the current button text, and a null listener keeps the current handler.
     * Each part can therefore be changed independently.
     */
    public void setLeftAction(String actionName, OnClickListener listener) {
        if (mBtnLeftAction != null) {
            if (!TextUtils.isEmpty(actionName)) {
                mBtnLeftAction.setText(actionName);
            }
            if (listener != null) {
                mBtnLeftAction.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same rules as setLeftAction. A non-null listener replaces the default launch of the diagnose
     * screen.
     */
    public void setRightAction(String actionName, OnClickListener listener) {
        if (mBtnRightAction != null) {
            if (!TextUtils.isEmpty(actionName)) {
                mBtnRightAction.setText(actionName);
            }
            if (listener != null) {
                mBtnRightAction.setOnClickListener(listener);
            }
        }
    }

    public void setVisibilityLeftAction(boolean shouldShow) {
        if (mBtnLeftAction != null) {
            mBtnLeftAction.setVisibility(shouldShow ? VISIBLE : GONE);
        }
    }

    /**
     * The flag switches between the tip blocks and the JS-error panel. The panel texts are filled
     * either way. The code is appended after the label prefix, so a null errorCode is shown as
     * "null".
     */
    public void showSystemError(boolean showSpecialError, String errorCode) {

        mLlContainer1.setVisibility(showSpecialError ? GONE : VISIBLE);
        mLlContainer2.setVisibility(showSpecialError ? GONE : VISIBLE);
        tvTips.setVisibility(showSpecialError ? GONE : VISIBLE);
        mLlJsError.setVisibility(showSpecialError ? VISIBLE : GONE);

        mTvJsError.setText(getContext().getResources().getString(R.string.system_error_title));
        mTvJsErrorExplain.setText(getContext().getResources().getString(R.string.system_error_content));
        mTvJsErrorCode.setText("错误码：" + errorCode);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set to
        // its minimum size first. The drawable is passed in the top slot, placing the icon above
        // the text.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_network_status_warning);
        mTvJsError.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 12));
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mTvJsError.setCompoundDrawables(null, rightDrawable, null, null);

    }

}
