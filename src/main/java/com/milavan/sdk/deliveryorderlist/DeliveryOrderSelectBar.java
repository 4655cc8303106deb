/*
 * A bottom bar for a selectable order list with four controls: a select-all toggle (icon and text
 * share one listener), a count label, a send-message button and a complete-delivery button. Each
 * click is forwarded to the Controller given to setController, and clicks are ignored while none
 * is set. The owner keeps the bar in step with the list by calling setSelectAll, setSelectPartly,
 * setSelectNone or disable. These set the icon, the count text, the enabled states and the
 * isSelectAll flag that decides what the next toggle click does.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;
import com.taobao.verify.Verifier;

public class DeliveryOrderSelectBar extends LinearLayout {

    private ImageView mSelectIcon;

    private TextView mSelectText;

    private TextView mSelectCount;

    private TextView mSendMessage;

    private TextView mCompleteDelivery;

    private Controller mController;

    /**
     * Chooses the toggle's action: false means the next click calls selectAll, true means
     * cancelSelectAll.
     */
    private boolean isSelectAll;

    /**
     * Last count given to setSelectAll or setSelectPartly, 0 after setSelectNone; disable leaves
     * it unchanged.
     */
    private int currentCount;

    public DeliveryOrderSelectBar(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        setupUI(context);
        isSelectAll = false;
    }

    private void setupUI(Context context) {
        // Attaching to this view makes the layout's children part of the bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cn_delivery_order_select_bar, this, true);

        mSelectIcon = (ImageView) findViewById(R.id.select_icon);
        mSelectText = (TextView) findViewById(R.id.select_text);
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSendMessage = (TextView) findViewById(R.id.send_message_button);
        mCompleteDelivery = (TextView) findViewById(R.id.complete_delivery);

        OnClickListener selectAllListener = new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mController != null) {
                    if (!isSelectAll) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","selectAll");
                        mController.selectAll();
                        // The flag is assigned after the controller call, so if the controller
                        // calls back into a setter, this assignment runs afterwards and wins.
                        isSelectAll = true;
                    } else {
                        mController.cancelSelectAll();
                        isSelectAll = false;
                    }
                }
            }
        };
        mSelectText.setOnClickListener(selectAllListener);
        mSelectIcon.setOnClickListener(selectAllListener);
        mSendMessage.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mController != null) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "mutipleSMS");
                    mController.sendMessage();
                }
            }
        });
        mCompleteDelivery.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mController != null){
                    mController.toCompleteDelivery();
                }
            }
        });
    }

    /**
     * Inflation constructor; builds the same views and initial state as the one-argument
     * constructor.
     */
    public DeliveryOrderSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
        isSelectAll = false;
    }

    public void setController(Controller controller){
        mController =controller;
    }

    public void setSelectAll(int count) {
        mSelectIcon.setImageResource(R.drawable.cn_select_all);
        mSelectCount.setText(getSpannableText(count));
        currentCount = count;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = true;
    }

    public void setSelectPartly(int count){
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText(getSpannableText(count));
        currentCount = count;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = false;
    }

    /**
     * The span runs from index 1 to length-1, skipping the first and last character, so only the
     * number is colored cn_blue; for count 12 the text has 4 characters and positions 1–2, the
     * digits "12", are colored.
     */
    private SpannableString getSpannableText(int count) {
        String s = "共"+count+"件";
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.cn_blue));
        spannableString.setSpan(colorSpan, 1, spannableString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setSelectNone() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        // Unlike setSelectPartly, the count label is cleared and send-message is disabled, while
        // the toggle stays clickable.
        mSelectCount.setText("");
        currentCount = 0;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(false);
        isSelectAll = false;
    }

    /**
     * Turns off the toggle and send-message but, unlike the other setters, leaves isSelectAll,
     * currentCount and the complete-delivery button as they were.
     */
    public void disable() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText("");
        mSelectIcon.setEnabled(false);
        mSelectText.setEnabled(false);
        mSendMessage.setEnabled(false);
    }


    /**
     * Receiver of the bar's four actions: selectAll and cancelSelectAll come from the toggle, the
     * other two from their buttons.
     */
    public interface Controller {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void selectAll();

        void cancelSelectAll();

        void sendMessage();

        void toCompleteDelivery();
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
