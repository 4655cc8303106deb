/*
 * Shows a dialog listing queued pickups. Each queue entry becomes a group row with its queue
 * number and phone suffix, followed directly by one row for each of its packages with rack number,
 * courier name and mail number. Each constructor stores the context (and the model, for the data
 * constructor) before calling initView. initView inflates the layout, wires the dismiss button and
 * then calls fillListData, which reads those fields. When a dismiss callback is given, the button
 * hands control to it and does not close the dialog itself.
 */
package com.milavan.station.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.QueryPickupBaseMode;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;
import com.milavan.station.mtop.business.datamodel.QueuePickupSingleData;

public class QueueListViewDialog extends Dialog {

    private TextView mDismissTextView;
    /**
     * Read once, by fillListData during construction; changing it later does not rebuild the rows.
     */
    private QueuePickupModel mModeList;
    private Context mContext;
    private LinearLayout mListLinearLayout;
    /**
     * When non-null, the dismiss button calls it in place of closing the dialog, so the callback
     * must dismiss if it wants the dialog gone.
     */
    private IDismissListener mCallback;
    private ImageView mSplitImg;

    public QueueListViewDialog(@NonNull Context context, QueuePickupModel modeList,
            IDismissListener mCallback) {
        super(context, R.style.default_notice_dialog);
        mContext = context;
        mModeList = modeList;
        this.mCallback = mCallback;
        // Runs last because fillListData, reached through initView, reads mModeList and mContext
        // set just above.
        initView();
    }

    /**
     * Multiplies dp by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public QueueListViewDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    public QueueListViewDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.default_notice_dialog);
        mContext = context;
        initView();
    }

    private void dismissDilog() {
        dismiss();
    }

    /**
     * Without mModeList (the theme and cancel constructors) no rows are added. Otherwise each
     * entry's order list must be non-null. The elements must be QueuePickupSingleData and
     * QueryPickupBaseMode, or the casts throw. An empty list adds no rows.
     */
    private void fillListData() {
        if (mModeList == null) {
            return;
        }
        /**
         * 放单个包裹item时使用
         */
        int upMargin = dip2px(mContext, 5);
        int downMargin = dip2px(mContext, 6);
        // Converted to pixels here and later passed to setTextSize for the group row's left text.
        int fiftSp = dip2px(mContext, 7);
        /**
         * 放包裹组item时使用
         */
        for (int i = 0; i < mModeList.getUserQueueInfoList().size(); i++) {
            QueuePickupSingleData tempUserQueueInfoData =
                    mModeList.getUserQueueInfoList().get(i);
            // Inflated with a null root, so the root's XML layout_ attributes are dropped; the
            // LinearLayout params built next supply width, height and margins.
            RelativeLayout itemGroupLayout = (RelativeLayout)LayoutInflater.from(mContext)
                    .inflate(R.layout.queue_warming_item, null);
            LinearLayout.LayoutParams itemGroupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Group rows get 6dp above and below, package rows 5dp, so groups stand slightly
            // further apart.
            itemGroupParam.setMargins(0, downMargin, 0, downMargin);
            TextView itemGroupLeftTextView =
                    (TextView)itemGroupLayout.findViewById(R.id.queue_timeout_item_left_textview);
            TextView itemGroupRightTextView =
                    (TextView)itemGroupLayout.findViewById(R.id.queue_timeout_item_right_textview);
            ImageView itemGroupSplit = (ImageView)itemGroupLayout.findViewById(R.id.queue_timeout_item_split);
            itemGroupLeftTextView.setText(tempUserQueueInfoData.getQueueNum());
            itemGroupLeftTextView.setTextSize(fiftSp);
            // The right text is a fixed prefix followed by the mobile value exactly as the model
            // returns it.
            itemGroupRightTextView.setText(String.format("手机尾号%s",
                    tempUserQueueInfoData.getMobile()));
            // The split image is shown on group rows only; package rows leave it as the layout
            // defines it.
            itemGroupSplit.setVisibility(View.VISIBLE);
            mListLinearLayout.addView(itemGroupLayout, itemGroupParam);
            /**
             * 放包裹组下 包裹item时使用
             */
            for (int j = 0; j < tempUserQueueInfoData.getUserCollectOrderInfoList().size(); j++) {
                QueryPickupBaseMode singleUserCollectOrderInfoData =
                        tempUserQueueInfoData
                                .getUserCollectOrderInfoList().get(j);
                RelativeLayout itemSingleLayout =
                        (RelativeLayout)LayoutInflater.from(mContext)
                                .inflate(R.layout.queue_warming_item, null);
                LinearLayout.LayoutParams itemSingleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                itemSingleParam.setMargins(0, upMargin, 0, upMargin);

                TextView itemLeftTextView =
                        (TextView)itemSingleLayout.findViewById(R.id.queue_timeout_item_left_textview);
                TextView itemRightTextView =
                        (TextView)itemSingleLayout.findViewById(R.id.queue_timeout_item_right_textview);
                itemLeftTextView.setText(singleUserCollectOrderInfoData.getRackNo());
                // Courier name and mail number are joined with no separator, and a null part
                // appears as the text "null" under Java string concatenation.
                itemRightTextView.setText(singleUserCollectOrderInfoData.getLgCompanyName()
                        + singleUserCollectOrderInfoData.getMailNo());
                mListLinearLayout.addView(itemSingleLayout, itemSingleParam);
            }
        }

    }

    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.queue_warming_listdialog, null));
        mListLinearLayout =
                (LinearLayout)findViewById(R.id.queue_timeout_warming_parent_layout);
        mDismissTextView =
                (TextView)findViewById(R.id.queue_timeout_dis_btn);
        mDismissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback the dialog stays open here; only without one does the button
                // close it.
                if (mCallback != null)
                    mCallback.onDismiss();
                else
                    dismissDilog();
            }
        });
        fillListData();

    }

    /**
     * Called by the dismiss button instead of the dialog closing itself.
     */
    public interface IDismissListener {
        void onDismiss();
    }

}
