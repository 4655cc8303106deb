/*
 * Fills the OCR result list with recognized receivers. Each row shows the name, a mobile formatted
 * and colored by mobile4show, and a tag. On the default branches the row restores the colors and
 * background captured when its holder was made, so recycled rows do not keep another row's
 * styling. Every row uses one layout through NormalResultViewHolder, and getNoResult(String)
 * writes a tip into the shared sentinel's tag before returning the one-item list.
 */
package com.milavan.station.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.core.R;
import com.milavan.station.ocr.highline.HighLine;
import com.milavan.station.ocr.highline.HighLineResult;
import com.milavan.station.ocr.highline.HighLineToolkit;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OcrResultAdapter extends BaseInPackageAdapter<OCRReceiver> {

    private static final String DEFAULT_TIPS = "未识别到手机号，请重试。";
    private static final String NEW_USER = "新用户";
    /**
     * Kept per adapter and used only in mobile4show, to find the part of the recognized text to
     * highlight.
     */
    private final HighLine highLine = new HighLine();

    public OcrResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected OCRReceiver generateNoResult() {
        return new OCRReceiver();
    }

    // Formats the mobile as "xxx xxxx xxxx" and highlights digits that differ from the recognized text
    private SpannableString mobile4show(OCRReceiver data) {
        String mobile = data.getReceiverMobile();
        String originWord = data.getSourceWord();
        String userId = data.getMobileExt();
        // Mobiles of 11 or more characters are split 3-4-rest. For 11 digits the spaced number
        // fills indexes 0 to 12, so the bracketed extension " [id]" runs from 13 to 16 plus the id
        // length, e.g. 18 for a 2-character id.
        if (mobile != null && mobile.length() >= 11) {
            SpannableString spannableString = new SpannableString(mobile.substring(0, 3) + " " +
                    mobile.substring(3, 7) + " " +
                    mobile.substring(7) + (!TextUtils.isEmpty(userId) ? " [" + userId + "]" : ""));
            if (!TextUtils.isEmpty(userId)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 13, 16 + userId.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // When the mobile does not match the recognized source text, the whole spaced number
            // turns green and the range found by highLine is set back to white; an EMPTY result
            // adds no white span.
            if (!HighLineToolkit.mobileMatch(mobile, originWord)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C9A8")), 0, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                HighLineResult result = highLine.process(originWord, mobile);
                if (result != HighLineResult.EMPTY) {
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                            HighLineToolkit.correctPosition(result.getStart()),
                            HighLineToolkit.correctPosition(result.getEnd()),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
            }
            // Only a recorded differing-digit index from 1 to 10 colors a character red; index 0
            // or 11 and above adds no red span. The index goes through correctPosition before the
            // one-character span is set.
            if (data.getDiffDigitIndex() > 0 && data.getDiffDigitIndex() < 11) {
                int pos = HighLineToolkit.correctPosition(data.getDiffDigitIndex());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), pos, pos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } else {
            // Shorter mobiles get no spacing or coloring and show the extension after " - ".
            return new SpannableString(mobile
                    + (!TextUtils.isEmpty(userId) ? " - " + userId : ""));
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull NormalViewHolder<OCRReceiver> holder, int position, OCRReceiver data) {

        String receiverName = data.getReceiverName();
        String mobile = data.getReceiverMobile();
        String tag = data.getTag();
        if (!TextUtils.isEmpty(receiverName)) {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(receiverName);
            // The name color is set when isNameMatch is true, otherwise the layout color is restored. "仅姓名匹配" gets a separate color.
            if (data.isNameMatch()) {
                if ("仅姓名匹配".equals(tag)) {
                    holder.tvName.setTextColor(Color.parseColor("#e64a19"));
                } else {
                    holder.tvName.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else if (holder instanceof NormalResultViewHolder) {
                holder.tvName.setTextColor(((NormalResultViewHolder<OCRReceiver>) holder).defaultNameColors);
            }
        } else {
            holder.tvName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mobile)) {
            holder.tvPhone.setVisibility(View.VISIBLE);
            SpannableString content = mobile4show(data);
            holder.tvPhone.setText(content);
        } else {
            holder.tvPhone.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(tag)) {
            holder.tvTag.setVisibility(View.GONE);
        } else {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(tag);
            if (tag.equals("仅姓名匹配")) {
                holder.tvTag.setBackground(new ColorDrawable(Color.parseColor("#e64a19")));
            } else if (holder instanceof NormalResultViewHolder) {
                holder.tvTag.setBackground(((NormalResultViewHolder<OCRReceiver>) holder).defaultTagBackground);
            }
        }

        // Runs after the visibility step, so an empty tag leaves tvTag hidden while its text is
        // still set to NEW_USER.
        if (!TextUtils.isEmpty(data.getTag())) {
            holder.tvTag.setText(data.getTag());
        } else {
            holder.tvTag.setText(NEW_USER);
        }

        if (holder instanceof NormalResultViewHolder) {
            // The last row hides its separator, and every other row shows it.
            if (position == getItemCount() - 1) {
                ((NormalResultViewHolder<OCRReceiver>) holder).vSeparator.setVisibility(View.GONE);
            } else {
                ((NormalResultViewHolder<OCRReceiver>) holder).vSeparator.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public NormalResultViewHolder<OCRReceiver> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ignores viewType and builds one holder type for every row. Because that holder is a
        // NormalViewHolder, the base class binds the sentinel row with the normal bind method as
        // well.
        return new NormalResultViewHolder<>(LayoutInflater.from(context)
                .inflate(R.layout.in_package_recommend_phone_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder<OCRReceiver> holder, int position, OCRReceiver data) {
        holder.tvTips.setText(data.getTag());
    }

    public static class NormalResultViewHolder<Data> extends NormalViewHolder<Data> {
        public final View vSeparator;
        public final ColorStateList defaultNameColors;
        public final Drawable defaultTagBackground;

        public NormalResultViewHolder(@NonNull View itemView) {
            super(itemView);
            vSeparator = itemView.findViewById(R.id.v_separator);
            // Captured from the freshly inflated layout before any binding, so these hold the
            // layout's own name colors and tag background for restoring on recycled rows.
            defaultNameColors = tvName.getTextColors();
            defaultTagBackground = tvTag.getBackground();
        }
    }

    public List<OCRReceiver> getNoResult(String suggest) {
        String tips = TextUtils.isEmpty(suggest) ? DEFAULT_TIPS : suggest;
        // The sentinel is one shared instance, so the tip written here is what every sentinel row
        // shows until the next call; an empty or null suggestion falls back to DEFAULT_TIPS.
        NO_RESULT.setTag(tips);
        return super.getNoResult();
    }
}
