/*
 * Shows one image, loaded from a URI string, in a popup window sized to match its parent, and can
 * swap that image while the popup stays open.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.milavan.sdk.user.R;

public class ViewPicturePopupWindow extends PopupWindow {

    private static final String TAG = ViewPicturePopupWindow.class.getSimpleName();
    private Context mContext;
    private ImageView mImageView;
    public ViewPicturePopupWindow(Context context,String uri) {
        super(context);
        mContext = context;

        // The layout is inflated without a parent, so the width and height set on the popup below
        // decide its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cn_popupwindow_picture, null);
        setContentView(view);

        // 找到布局控件
        mImageView = (ImageView) view.findViewById(R.id.image);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        mImageView.setImageURI(Uri.parse(uri));

        // 设置弹出窗口背景透明
        this.setBackgroundDrawable(new BitmapDrawable(null, ""));
        this.setTouchable(true); // 设置PopupWindow可触摸
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // Focusable lets the popup take key events, such as back, while it is shown.
        this.setFocusable(true);

        update();
    }

    /**
     * Parses the new string and replaces the shown image in the same ImageView without rebuilding
     * the popup.
     */
    public void updateData(String uri) {
        Uri value = Uri.parse(uri);
        mImageView.setImageURI(value);
    }
}
