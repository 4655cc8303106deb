/*
 * Shows OCR phone-number results in a keyboard panel, with a preview image above a list and a row
 * of action buttons at the bottom. setResult and setNoResult switch one ConstraintLayout between
 * two arrangements: preview above the tips row when there is nothing to show, and tips row with
 * list pinned over the bottom buttons when there are results. setResultAndArea also shows the
 * captured image, rotated on phones in portrait, and replaces it with a warped crop of the
 * receiver area when the crop works. The adapter's item count acts as shared state: once the list
 * holds results, an empty result is ignored until a button press or hide() clears the list.
 * setClickListener needs initView to have run, because initView creates the adapter.
 */
package com.milavan.station.checkin.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.adapter.OcrResultAdapter;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.adapter.CommonItemDecoration;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.ocr.model.OCRReceiver;
import com.dalsania.cnimagewarp.CNImageWarp;

import java.util.ArrayList;
import java.util.List;

public class OcrResultKeyboardView extends AbsKeyboardView {
    /**
     * Created in initView; setNoResult and setResult read its item count to decide whether results
     * are already on screen.
     */
    private OcrResultAdapter adapter;
    private TextView tvTips;
    private RecyclerView recyclerView;
    private ImageView ivPreview;
    private ImageView ivPreviewSetting;
    /**
     * Attached to the list at most once, by setResult, which checks the decoration count first.
     */
    private CommonItemDecoration dividerItemDecoration;

    public OcrResultKeyboardView(Context context, WirelessKeyboardExView editText) {
        super(context, editText);
    }

    @Override
    protected int layoutRes() {
        return StationAndDeviceInfoUtils.getInstance().isPhone() ? R.layout.in_package_show_ocr_result_new : R.layout.in_package_show_ocr_result_new_pda;
    }

    @Override
    protected void initView(View keyboardView) {
        tvTips = keyboardView.findViewById(R.id.tv_tips);
        recyclerView = keyboardView.findViewById(R.id.rv_phone);
        adapter = new OcrResultAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        dividerItemDecoration = new CommonItemDecoration(context, 0);
        // Each of the three buttons calls the listener first and then clears the adapter, so a
        // later empty result can switch back to the no-result layout.
        keyboardView.findViewById(R.id.btn_temp_mobile).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.tempMobile(this);
            }
            adapter.clear();
        });
        Button retakeButton = keyboardView.findViewById(R.id.btn_retake);
        // The retake button exists only on phones; on other devices it is GONE and takes no space.
        retakeButton.setVisibility(StationAndDeviceInfoUtils.getInstance().isPhone() ? View.VISIBLE : View.GONE);
        retakeButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.retake(this);
            }
            adapter.clear();
        });
        keyboardView.findViewById(R.id.btn_hand_input).setOnClickListener(v -> {
            if (editText != null) {
                // Builds a synthetic ACTION_UP at the centre of the edit text in its own local
                // coordinates, e.g. with size 200x60 it lands at (100, 30).
                int[] l = new int[2];
                editText.getLocationOnScreen(l);
                int width = editText.getWidth();
                int height = editText.getHeight();
                float x = width/2f;
                float y = height/2f;
                // Calls the edit text's own onTouchEvent with metaState 0, so the edit text runs
                // its normal touch-up handling before the listener's handInput callback.
                MotionEvent obtain = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                editText.onTouchEvent(obtain);
            }
            if (clickListener != null) {
                clickListener.handInput(this);
            }
            adapter.clear();
        });
        ivPreview = keyboardView.findViewById(R.id.iv_ocr_preview);
        ivPreviewSetting = keyboardView.findViewById(R.id.iv_ocr_preview_settings);
        // Starts hidden; setResultAndArea shows it only while showPreviewSetting is true.
        ivPreviewSetting.setVisibility(View.GONE);
        // 空点击监听，拦截该区域的点击事件
        keyboardView.findViewById(R.id.ll_bottom_container).setOnClickListener(v -> {
        });

        // Uses the base class's view field, so it must run after the base class has inflated the
        // layout; it returns quietly if the list cannot be found.
        setDynamicMaxHeight();

        ivPreviewSetting.setOnClickListener(view -> showReceiverInfoPreviewSettingDialog());
    }

    private void setDynamicMaxHeight() {
        RecyclerView rvPhone = view.findViewById(R.id.rv_phone);
        if (rvPhone == null) {
            return;
        }
        // The preview height grows with screen width; for example, a 1080 px wide screen gives
        // 1080 / 320 × 145 = 489.375, truncated to 489.
        int previewHeight = (int) (1.0f* DisplayUtil.getScreenWidth(context) / 320f * 145f);
        int bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275, context.getResources().getDisplayMetrics());
        // For example, a 2340 px tall screen at density 3 gives a bottom height of 275 dp × 3 =
        // 825 px, so 2340 − 489 − 825 = 1026 px.
        int maxAllowHeight = DisplayUtil.getScreenHeight(context) - previewHeight - bottomHeight;
        // The cap never falls below 268 px, even on short screens where the difference above is
        // small or negative.
        int maxRvHeight = Math.max(maxAllowHeight, 268);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvPhone.getLayoutParams();
        // These two settings cap the list's height at maxRvHeight pixels, so a long result list
        // scrolls instead of pushing the bottom buttons off screen.
        params.constrainedHeight = true;
        params.matchConstraintMaxHeight = maxRvHeight;
        rvPhone.setLayoutParams(params);
    }

    @Override
    protected String type() {
        return "showOcrResultKeyboard";
    }

    public void setClickListener(final OnClickListener listener) {
        this.clickListener = listener;
        // Passes the same listener to the adapter, so item taps and deletes reach it too; adapter
        // is null until initView has run.
        adapter.setItemClickListener(listener);
    }

    /**
     * No-result arrangement: the tips row sits at the top, the preview is centred below it, and
     * the list goes below the preview.
     */
    private void applyNoResultConstraints(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the layout's current constraints, so only the connections set below
        // change and all others stay.
        constraintSet.clone(constraintLayout);

        int vpId = R.id.iv_ocr_preview;
        int topId = R.id.ll_top_horizontal_container;
        int bottomId = R.id.rv_phone;

        // top 顶部、左右对齐 parent
        constraintSet.connect(topId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(topId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(topId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // 列表位于 preview 下方，左右对齐 parent
        constraintSet.connect(bottomId, ConstraintSet.TOP, vpId, ConstraintSet.BOTTOM);
        constraintSet.connect(bottomId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(bottomId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // preview 位于 top 下方，水平居中
        constraintSet.connect(vpId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(vpId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(vpId, ConstraintSet.TOP, topId, ConstraintSet.BOTTOM);
        constraintSet.centerHorizontally(vpId, ConstraintSet.PARENT_ID);

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Has-result arrangement: the preview sits at the top, then the tips row, then the list, with
     * the bottom container connected between the list and the parent's bottom edge.
     */
    private void applyHasResultConstraints(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        int vpId = R.id.iv_ocr_preview;
        int topId = R.id.ll_top_horizontal_container;
        int bottomId = R.id.rv_phone;
        int dialogContentId = R.id.ll_bottom_container;

        // preview 顶部、左右对齐 parent
        constraintSet.connect(vpId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(vpId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(vpId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // top 位于 preview 下方，左右对齐 parent
        constraintSet.connect(topId, ConstraintSet.TOP, vpId, ConstraintSet.BOTTOM);
        constraintSet.connect(topId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(topId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // 列表位于 top 下方，左右对齐 parent
        constraintSet.connect(bottomId, ConstraintSet.TOP, topId, ConstraintSet.BOTTOM);
        constraintSet.connect(bottomId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(bottomId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // 固定在底部
        constraintSet.connect(dialogContentId, ConstraintSet.TOP, bottomId, ConstraintSet.BOTTOM);
        constraintSet.connect(dialogContentId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(dialogContentId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(dialogContentId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Does nothing if the list already holds results; otherwise it shows the given tips, or the
     * default empty-phone text when tips is null or empty, together with the image.
     */
    public void setNoResult(Bitmap bitmap, String tips) {
        if (adapter.getItemCount() != 0) {
            return;
        }
        applyNoResultConstraints(getView());
        recyclerView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(tips)) {
            tvTips.setText(R.string.ocr_recognize_empty_phone);
        } else {
            tvTips.setText(tips);
        }
        ivPreview.setImageBitmap(bitmap);
    }

    /**
     * A null list is treated the same as an empty one.
     */
    public void setResult(List<OCRReceiver> mobiles) {
        if (mobiles != null && !mobiles.isEmpty()) {
            applyHasResultConstraints(getView());
            recyclerView.setVisibility(View.VISIBLE);
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            String tip;
            if (mobiles.size() == 1) {
                tip = context.getResources().getString(R.string.ocr_recognize_one_phone);
            } else {
                // The count fills the format string; three results, for example, pass 3 into the
                // multi-phone text.
                tip = String.format(context.getResources().getString(R.string.ocr_recognize_multi_phone), mobiles.size());
            }
            tvTips.setText(tip);
            adapter.setItems(mobiles);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPreview.getLayoutParams();
            // A width of 0 means match-constraint in ConstraintLayout; setResultAndArea sets the
            // width back to MATCH_PARENT before showing the preview again.
            params.width = 0;
            ivPreview.setLayoutParams(params);
            ivPreview.setImageBitmap(null);
            ivPreview.setVisibility(View.GONE);
            ivPreviewSetting.setVisibility(View.GONE);
        } else {
            // 只要已经显示了结果不再显示空
            if (adapter.getItemCount() != 0) {
                return;
            }
            // Unlike setNoResult, this branch keeps the current preview image and always uses the
            // default empty-phone text.
            applyNoResultConstraints(getView());
            recyclerView.setVisibility(View.GONE);
            tvTips.setText(R.string.ocr_recognize_empty_phone);
        }
    }

    public void setResultAndArea(List<OCRReceiver> mobiles, Bitmap originBitmap,
                                 ReceiverAreaInfo areaInfo, Boolean isLandscape) {
        // The preview is hidden inside setResult when there are results, so the lines below must
        // come after it to show the preview again.
        setResult(mobiles);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPreview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivPreview.setLayoutParams(params);
        ivPreview.setVisibility(View.VISIBLE);
        if (showPreviewSetting) {
            ivPreviewSetting.setVisibility(View.VISIBLE);
        }

        Bitmap rotatedBitmap = null;
        // isLandscape is unboxed only when the device is a phone, because && stops early
        // otherwise; a null value there throws.
        if (StationAndDeviceInfoUtils.getInstance().isPhone() && !isLandscape) {
            // A 90° turn swaps the sides, so a 1280×720 capture becomes 720×1280 before it is
            // shown or warped.
            rotatedBitmap = rotateBitmap(originBitmap, 90f);
            originBitmap = rotatedBitmap;
        }

        // areaInfo must be non-null; the full, possibly rotated, image is set first so that
        // something is shown if the crop is skipped.
        Size outputSize = areaInfo.getOutputSize();
        ivPreview.setImageBitmap(originBitmap);
        // A missing or short affinedShape gives an empty size; the full image then stays shown.
        if (outputSize.getWidth() <= 0 || outputSize.getHeight() <= 0) {
            return;
        }
        // The target bitmap is sized to the area's output size, and warpAndCrop draws into it.
        Bitmap bitmap = Bitmap.createBitmap(outputSize.getWidth(), outputSize.getHeight(), Bitmap.Config.ARGB_8888);
        boolean warpAndCrop = CNImageWarp.warpAndCrop(
                originBitmap,
                bitmap,
                areaInfo.getAdjustMatrixArray(),
                areaInfo.getReceiverAreaAsFloatArray(),
                areaInfo.getDstWidth(),
                areaInfo.getDstHeight()
        );
        // On success the crop replaces the preview and the rotated copy is freed; rotatedBitmap is
        // non-null only when this method made it, so the caller's bitmap is never recycled here.
        // On failure the unused target is freed and the full image stays.
        if (warpAndCrop) {
            ivPreview.setImageBitmap(bitmap);
            if (rotatedBitmap != null) {
                rotatedBitmap.recycle();
            }
        } else {
            ivPreview.setImageBitmap(originBitmap);
            bitmap.recycle();
        }
    }

    public Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        // Rotates about the bitmap's centre; createBitmap places the rotated result in its
        // bounding box, with filtering on, and leaves the source unchanged.
        matrix.setRotate(angle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Null until setClickListener is called, so every button checks it before use.
     */
    private OnClickListener clickListener;

    /**
     * Extends the adapter's listener, so one object receives list taps, deletes and the three
     * button callbacks.
     */
    public interface OnClickListener extends OcrResultAdapter.OnDeleteListener {
        void handInput(OcrResultKeyboardView view);

        @Override
        void onClick(OCRReceiver item);

        @Override
        void onDelete(int position, OCRReceiver receiver);

        void retake(OcrResultKeyboardView view);
        void tempMobile(OcrResultKeyboardView view);
    }

    public static class OcrResultKeyboardViewFactory implements Factory<OcrResultKeyboardView> {

        @Override
        public OcrResultKeyboardView factory(Context context, WirelessKeyboardExView editText) {
            return new OcrResultKeyboardView(context, editText);
        }
    }

    @Override
    protected void hide() {
        // Clearing the adapter lets the next setNoResult or empty setResult show the no-result
        // layout again.
        adapter.clear();
        ivPreview.setImageBitmap(null);
    }


    private void showReceiverInfoPreviewSettingDialog() {
        // The click handler below tells the buttons apart by name, so these names must match the
        // strings it compares against.
        List<BeanButton> list = new ArrayList<>();

        BeanButton goSetting = new BeanButton();
        goSetting.name = "去设置";
        goSetting.highlight = Boolean.TRUE;
        list.add(goSetting);


        BeanButton cancel = new BeanButton();
        cancel.name = "取消";
        cancel.highlight = Boolean.FALSE;
        list.add(cancel);

        TextView textView = new TextView(context);
        // The content is an empty text view, so the dialog's title carries the whole message.
        textView.setText("");
        new StationCommonDialog.Builder(context)
            .setCanceledOnTouchOutside(true)
            .setTitle("如需关闭该预览，请至【操作设置-收件人信息预览】中修改")
            .setContentView(textView)
            .setButtons(list).setButtonClickListener((dialog, which) -> {
                if ("去设置".equals(which.name)) {
                    String targetUrl;
                    String temp = RuntimeGlobals.receiverInfoPreviewUrl;
                    // The address from RuntimeGlobals is used when it is set; otherwise the
                    // built-in address is used.
                    if (TextUtils.isEmpty(temp)) {
                        targetUrl = "https://static.example/wireless_station/station_single_page_groups_wx2/0.0.6/weex/warp_setting.v20.wlm?wh_weex=true&weex_mode=dom&weex_cache_disabled=true&wx_use_layoutng=true";
                    } else {
                        targetUrl = temp;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", targetUrl);
                        // The address is passed as JSON with a single "url" key. The dialog closes
                        // only if openUrl returns normally; on an exception it stays open and the
                        // trace is printed.
                        HybridNavigatorUtils.getInstance().openUrl(context, jsonObject.toJSONString(), "");
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("取消".equals(which.name)) {
                    dialog.dismiss();
                }
            }).create().show();
    }

    /**
     * Default true; it is read only in setResultAndArea, so a change takes effect on the next call
     * and does not hide an icon already shown.
     */
    private boolean showPreviewSetting = true;

    public void showPreviewSetting(boolean show) {
        this.showPreviewSetting = show;
    }
}
