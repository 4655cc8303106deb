/*
 * Shows one image, loaded by Glide, in a full-width dialog with an optional close button. The
 * constructor inflates the layout and keeps the image invisible. When the dialog is shown, a
 * callback posted to the image view's queue sets the image height from its measured width and then
 * reveals it. setData starts the load, times it, and reports the result through TLogWrapper and
 * XoneBLM. setClickListener attaches handlers to the image and the close button, both found once
 * in the constructor.
 */
package com.milavan.station.foundation.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavan.station.foundation.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;

/**
 * @desc:  最基础的图片展示Dialog, 用于图片展示
 */
public class StationImageDialog extends BaseDialog {
    /**
     * Starts INVISIBLE and becomes visible only after its height has been derived from its width
     * in the on-show callback.
     */
    private ImageView mIvImage;
    private ImageView mIvDismiss;

    /**
     * Used as the log tag and as the chain argument of both XoneBLM.at calls below.
     */
    public static final String CHAIN_IMAGE_DIALOG = "CHAIN_IMAGE_DIALOG";
    /**
     * Event code passed to XoneBLM.at when the image loads; EVENT_FAIL is passed on failure.
     */
    public static final String EVENT_SUCCESS = "NODE_EVENT_SUCCESS_CODE";
    public static final String EVENT_FAIL = "FAILED";

    public StationImageDialog(@NonNull Context context) {
        super(context);
        // Inflated without a parent, so the window size is set explicitly just below.
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.station_base_image_dialog,
                null);
        setContentView(rootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(rootView);

        this.setOnShowListener(dialog -> {
            // Posted so it runs after a layout pass; before measurement the measured width would
            // still be 0.
            mIvImage.post(() -> {
                // 按340:400的宽高比设置imageView的高度，之后再显示
                ViewGroup.LayoutParams vlp = mIvImage.getLayoutParams();
                // Float division keeps the fraction: width 500 gives 500/340*400 = 588.2,
                // truncated to 588; width 680 gives exactly 800.
                vlp.height = (int) (((float) mIvImage.getMeasuredWidth() / 340) * 400);
                mIvImage.setLayoutParams(vlp);
                mIvImage.setVisibility(View.VISIBLE);
            });
        });
    }

    private void initView(View rootView) {
        mIvImage = rootView.findViewById(R.id.iv_image);
        mIvDismiss = rootView.findViewById(R.id.iv_dialog_dismiss);
        // INVISIBLE rather than GONE, so the view still takes part in layout and has a real
        // measured width when shown.
        mIvImage.setVisibility(View.INVISIBLE);
    }

    public void setClickListener(View.OnClickListener imageClick, View.OnClickListener dismissClick) {
        mIvImage.setOnClickListener(imageClick);
        mIvDismiss.setOnClickListener(dismissClick);
    }

    /**
     * Returns without loading when the image view is null; otherwise the load runs asynchronously,
     * while the close button's visibility is set at once.
     */
    public void setData(String image, boolean showCloseView) {
        if (mIvImage == null) {
            return;
        }
        // Captured before the request is built, so both intervals include queueing as well as
        // fetch and decode time.
        final long now = System.currentTimeMillis();
        Glide.with(getContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        long interval = System.currentTimeMillis() - now;
                        // Any exception while serializing or reporting is caught here, so the
                        // failure callback itself never throws.
                        try {
                            String msg = JSON.toJSONString(e);
                            TLogWrapper.loge(CHAIN_IMAGE_DIALOG, "onLoadFailed", "msg: " + msg + " first: " + isFirstResource);
                            TLogWrapper.loge(CHAIN_IMAGE_DIALOG, "onLoadFailed", "interval: " + interval + "ms imageUrl: " + image);

                            //负责分析异常原因
                            HashMap<String, Object> props = new HashMap<>();
                            props.put("errCode", "onLoadFailed");
                            props.put("errMsg", msg);
                            props.put("interval", interval);
                            props.put("isFirstResource", isFirstResource);
                            XoneBLM.at(CHAIN_IMAGE_DIALOG, "NODE_IMAGE_REQUEST_FAILED", EVENT_FAIL, props);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            TLogWrapper.loge(CHAIN_IMAGE_DIALOG, "onLoadFailed", "interval: " + interval + "ms exception: " + e1.getMessage());
                        }

                        // Returning false lets Glide go on to notify the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        long interval = System.currentTimeMillis() - now;
                        HashMap<String, Object> props = new HashMap<>();
                        props.put("imageUrl", image);
                        props.put("interval", interval);
                        props.put("isFirstResource", isFirstResource);
                        XoneBLM.at(CHAIN_IMAGE_DIALOG, "NODE_IMAGE_REQUEST_SUCCESS", EVENT_SUCCESS, props);
                        TLogWrapper.loge(CHAIN_IMAGE_DIALOG, "onResourceReady", "interval: " + interval + "ms imageUrl: " + image);

                        // Returning false lets Glide put the drawable into mIvImage; true would
                        // leave the view unset.
                        return false;
                    }
                })
                .into(mIvImage);
        // When hidden, the close button is GONE and takes no space.
        if (showCloseView) {
            mIvDismiss.setVisibility(View.VISIBLE);
        } else {
            mIvDismiss.setVisibility(View.GONE);
        }
    }
}
