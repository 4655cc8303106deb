/*
 * Builds an app-update dialog from the dialog_app_update layout, sized to full width and content
 * height, that neither the back key nor an outside touch can dismiss. The caller supplies the
 * title, content and click listeners, and hides the close icon when the update is forced.
 */
package com.milavan.station.update;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;

/**
 * 版本更新弹框
 */

public class AppUpdateDialog extends BaseDialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnAppUpdateNow;
    private ImageView mIvClose;
    private ViewGroup mContentView;

    public AppUpdateDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView();
        setContentView(mContentView);
        initView(mContentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Subclasses may supply another layout, but initView still looks up the same four ids in it.
     */
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_app_update,null);
    }

    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mBtnAppUpdateNow = (Button) view.findViewById(R.id.btn_update_now);
        mIvClose = (ImageView) view.findViewById(R.id.iv_app_update_close);
    }

    /**
     * Unlike the setters below, this has no null check, so both the button and the close icon must
     * exist in the inflated layout.
     */
    public void setClickListener(View.OnClickListener onClickOK,
            View.OnClickListener onClickCloseLayer) {
        mBtnAppUpdateNow.setOnClickListener(onClickOK);
        mIvClose.setOnClickListener(onClickCloseLayer);
    }

    public void setForceUpdate(boolean forceUpdate) {
        if(mIvClose != null){
            mIvClose.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleAndContent(String title, String content) {
        if(mTvTitle != null){
            mTvTitle.setText(title);
        }
        if(mTvContent != null){
            // content must be non-null; a literal backslash followed by n, as in "Fix\nSpeed"
            // typed as text, becomes a real line break, giving two lines.
            mTvContent.setText(content.replace("\\n","\n"));
        }
    }
}
