/*
 * Displays OCR-recognised receivers as rows showing name, a formatted and coloured mobile number,
 * a decision tag, a delete icon and a divider. onCreateViewHolder ignores the view type and always
 * builds NormalResultViewHolder, a detail holder. Every row, the placeholder included, therefore
 * goes through bindDetailViewHolder and gets the base click-then-clear behaviour. The mobile text
 * is coloured by comparing it with the OCR source word through HighLine and HighLineToolkit. When
 * a decision extra info exists, it is fitted after the name across two lines once the view has
 * been laid out. Delete taps are forwarded only when the listener also implements
 * OnDeleteListener.
 */
package com.milavan.station.checkin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.ocr.highline.HighLine;
import com.milavan.station.checkin.ocr.highline.HighLineResult;
import com.milavan.station.checkin.ocr.highline.HighLineToolkit;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.DecisionTagDTO;
import com.milavan.station.ocr.model.OCRReceiver;

import app.util.HybridPageLauncher;

public class OcrResultAdapter extends BaseInPackageAdapter<OCRReceiver> {

    /**
     * One detector per adapter, reused for every row bound.
     */
    private final HighLine highLineDetector;

    /**
     * A listener of this type, set through setItemClickListener, gets both row clicks and deletes.
     * A plain ItemClickListener gets only row clicks.
     */
    public interface OnDeleteListener extends ItemClickListener<OCRReceiver> {
        void onDelete(int position, OCRReceiver ocrReceiver);
    }

    public static class NormalResultViewHolder<Data> extends DetailViewHolder<Data> {

        private final ImageView deleteIcon;

        private final View divider;

        public NormalResultViewHolder(@NonNull View itemView) {
            super(itemView);
            this.deleteIcon = (ImageView)itemView.findViewById(R.id.iv_delete);
            this.divider = itemView.findViewById(R.id.v_divide);
        }
    }

    public OcrResultAdapter(Context context) {
        super(context);
        this.highLineDetector = new HighLine();
    }

    /**
     * Resets the view to two lines without ellipsis and replaces null or empty parts with "".
     * Fitting is posted to the view's queue so that it runs with a measured width. An empty name
     * or suffix is logged but still laid out.
     */
    private void bindEllipsizedText(TextView textView, String name, String suffix) {
        boolean emptyContent = TextUtils.isEmpty(name) || TextUtils.isEmpty(suffix);
        if (emptyContent) {
            TLogWrapper.loge("StationCheckIn", "bindNameAndBuildingWithColor", "content is empty");
        }
        textView.setMaxLines(2);
        textView.setEllipsize(null);
        String finalName = TextUtils.isEmpty(name) ? "" : name;
        String finalSuffix = TextUtils.isEmpty(suffix) ? "" : suffix;
        textView.post(() -> applyEllipsizedText(textView, finalName, finalSuffix));
    }

    /**
     * Keeps the tail of the text by walking backwards and summing per-character widths until the
     * limit is passed. For "ABCDE" at 10px per char and maxWidth 25, the sums are 10 and 20, then
     * 30 breaks, so the result is "DE". Returns "" when the width is not positive or the text is
     * empty.
     */
    private String trimTextToWidth(TextPaint paint, String text, float maxWidth) {
        if (maxWidth <= 0f || TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        float used = 0f;
        for (int i = text.length() - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            used += paint.measureText(String.valueOf(ch));
            if (used > maxWidth) {
                break;
            }
            result.insert(0, ch);
        }
        return result.toString();
    }

    /**
     * An unmeasured view (width 0) keeps whatever text it already had. Otherwise there are three
     * layouts. A name at least a line wide goes on its own line with the suffix tail below. A
     * narrower name is followed directly by the suffix, cut with "..." to fit the rest of two
     * lines. A name with no suffix is shown alone.
     */
    private void applyEllipsizedText(TextView textView, String name, String suffix) {
        int width = textView.getWidth();
        if (width <= 0) {
            return;
        }

        TextPaint paint = textView.getPaint();
        int nameColor = textView.getCurrentTextColor();
        float nameWidth = TextUtils.isEmpty(name) ? 0f : paint.measureText(name);
        float suffixWidth = TextUtils.isEmpty(suffix) ? 0f : paint.measureText(suffix);

        // The name is ellipsized to 90% of one line. The suffix gets the full second line after a
        // newline and is kept as its tail, in grey. If no suffix character fits, only the name is
        // shown.
        if (nameWidth >= width) {
            String nameLine = TextUtils.ellipsize(name, paint, width * 0.9f, TextUtils.TruncateAt.END).toString();
            if (!TextUtils.isEmpty(suffix)) {
                String suffixLine = trimTextToWidth(paint, suffix, width);
                if (!TextUtils.isEmpty(suffixLine)) {
                    String finalText = nameLine + '\n' + suffixLine;
                    SpannableString span = new SpannableString(finalText);
                    setColorSpans(span, 0, nameLine.length(), nameLine.length() + 1, finalText.length(),
                            nameColor, Color.parseColor("#999999"));
                    textView.setText(span);
                    return;
                }
            }
            SpannableString span = new SpannableString(nameLine);
            span.setSpan(new ForegroundColorSpan(nameColor), 0, nameLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            return;
        }

        // The space left across two lines. With width 300 and a name of 450, 150px remain. A
        // longer suffix becomes "..." plus a tail, and together they fit in
        // that 150px.
        float secondLine = width * 2f - nameWidth;
        if (secondLine > 0f && !TextUtils.isEmpty(suffix)) {
            String finalSuffix = suffix;
            // The "..." width is taken from the budget first. With 150px left and "..." measuring
            // 15px, the kept tail may use up to 135px.
            if (secondLine < suffixWidth) {
                finalSuffix = "..." + trimTextToWidth(paint, finalSuffix, secondLine - paint.measureText("..."));
            }
            if (!TextUtils.isEmpty(finalSuffix)) {
                String finalText = name + finalSuffix;
                SpannableString span = new SpannableString(finalText);
                setColorSpans(span, 0, name.length(), name.length(), finalText.length(),
                        nameColor, Color.parseColor("#999999"));
                textView.setText(span);
                return;
            }
        }

        // Reached only when the suffix is empty: a name narrower than the width leaves more than
        // one full line in secondLine, which is always positive.
        SpannableString span = new SpannableString(name);
        span.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * The position is the one captured when the row was bound, not looked up again at click time.
     */
    private void onDeleteClicked(int position, OCRReceiver data, View clicked) {
        if (listener instanceof OnDeleteListener) {
            ((OnDeleteListener)listener).onDelete(position, data);
        }
    }

    /**
     * Builds the mobile label. Extended mobiles get no suffix. For other mobiles, a mobile
     * matching type 0 uses the encrypted last four and any other uses the extension, with an empty
     * result falling back to the encrypted last four. Numbers of 11 or more chars are grouped with
     * spaces and coloured span by span. Spans added later take precedence where they overlap.
     */
    private SpannableString buildMobileSpannable(OCRReceiver ocrReceiver) {
        String mobile = ocrReceiver.getReceiverMobile();
        String originalText = ocrReceiver.getSourceWord();
        boolean isSpecial = mobile != null && HybridPageLauncher.isExtendedMobile(mobile);

        String suffix = isSpecial
                ? ""
                : (HybridPageLauncher.matchesMobileType(mobile, 0)
                ? ocrReceiver.getEncryptLast4Mobile()
                : ocrReceiver.getMobileExt());

        if (!isSpecial && TextUtils.isEmpty(suffix)) {
            suffix = ocrReceiver.getEncryptLast4Mobile();
        }

        // Short or null numbers are shown unformatted with no colour. String.valueOf turns null
        // into "null". Mobile "12345" with suffix "6789" gives "12345 - 6789".
        if (mobile == null || mobile.length() < 11) {
            String result = String.valueOf(mobile);
            if (!TextUtils.isEmpty(suffix)) {
                result = result + " - " + suffix;
            }
            return new SpannableString(result);
        }

        // Groups the number 3-4-rest, so "12345678901" becomes "123 4567 8901", 13 chars. Extended
        // numbers get one more break after the 11th digit, so "123456789012345" becomes "123 4567
        // 8901 2345".
        String formatted = mobile.substring(0, 3) + ' ' + mobile.substring(3, 7) + ' ' + mobile.substring(7);
        if (isSpecial) {
            formatted = mobile.substring(0, 3) + ' ' + mobile.substring(3, 7) + ' ' +
                    mobile.substring(7, 11) + ' ' + mobile.substring(11);
        }

        SpannableString builder = new SpannableString(formatted + (TextUtils.isEmpty(suffix) ? "" : " [" + suffix + "]"));
        if (!TextUtils.isEmpty(suffix)) {
            // For an 11-digit number, the label is 13 chars, then " [" at 13-14, the suffix and
            // "]". The white span 13 to 16+length therefore covers the whole bracketed part.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 13, 16 + suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Only when there is no suffix for an 11-digit number: everything except the last four
        // chars starts white. With "123 4567 8901", that is indices 0 to 9.
        if (mobile.length() == 11 && TextUtils.isEmpty(suffix)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, builder.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // When the number does not match the source word and is not extended, the grouped digits
        // (first 13 chars) turn #00C9A8. The range HighLine finds in the source is then repainted
        // white, with its ends converted through correctPosition.
        if (!HighLineToolkit.mobileMatch(mobile, originalText) && !isSpecial) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00C9A8")), 0, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            HighLineResult highLineResult = highLineDetector.process(originalText, mobile);
            if (highLineResult != HighLineResult.EMPTY) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        HighLineToolkit.correctPosition(highLineResult.getStart()),
                        HighLineToolkit.correctPosition(highLineResult.getEnd()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Paints the last four digits #39EFD0 over the earlier colours. This applies only when
        // both the suffix and the encrypted-last-four fallback were empty.
        if (mobile.length() == 11 && TextUtils.isEmpty(suffix)) {
            int suffixStart = builder.length() - 4;
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#39EFD0")), suffixStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Marks one differing digit in red, converted to its label position. Indices 0 and 11 or
        // above are ignored.
        int diffIndex = ocrReceiver.getDiffDigitIndex();
        if (diffIndex > 0 && diffIndex < 11) {
            int correct = HighLineToolkit.correctPosition(diffIndex);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), correct, correct + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Flag 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Empty or reversed ranges are
     * skipped instead of passed to setSpan.
     */
    private void setColorSpans(SpannableString span, int nameStart, int nameEnd, int suffixStart, int suffixEnd, int nameColor, int suffixColor) {
        if (nameStart < nameEnd) {
            span.setSpan(new ForegroundColorSpan(nameColor), nameStart, nameEnd, 33);
        }
        if (suffixStart < suffixEnd) {
            span.setSpan(new ForegroundColorSpan(suffixColor), suffixStart, suffixEnd, 33);
        }
    }

    @Override
    protected OCRReceiver createPlaceholderItem() {
        return new OCRReceiver();
    }

    @Override
    protected void bindDetailViewHolder(@NonNull DetailViewHolder<OCRReceiver> holder, int position, OCRReceiver data) {
        String name = data.getReceiverName();
        String mobile = data.getReceiverMobile();
        boolean canEdit = data.isCanEdit();
        String decisionExtInfo = data.getDecisionExtInfo();

        DecisionTagDTO decisionTagDTO = data.getDecisionTagDTO();
        // Stays white unless the name matched and the decision tag is exactly the name-only-match
        // string, which selects #e64a19. This value is applied again further down for every
        // NormalResultViewHolder.
        int nameColor = Color.WHITE;

        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(name);
            if (data.isNameMatch() && decisionTagDTO != null) {
                String tag = decisionTagDTO.getTag();
                if (!TextUtils.isEmpty(tag) && tag.equals("仅姓名匹配")) {
                    nameColor = Color.parseColor("#e64a19");
                    holder.nameView.setTextColor(nameColor);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        // A row without a mobile hides the phone view entirely.
        if (!TextUtils.isEmpty(mobile)) {
            holder.phoneView.setVisibility(View.VISIBLE);
            SpannableString mobileText = buildMobileSpannable(data);
            holder.phoneView.setText(mobileText);
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }

        // The tag's final style comes from the type. "warn" gives the teal style, and any other or
        // empty type gives the orange style. Both branches set a background resource after the
        // tag-specific background colour.
        if (decisionTagDTO != null) {
            String tag = decisionTagDTO.getTag();
            if (!TextUtils.isEmpty(tag)){
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tag);
                if (tag.equals("仅姓名匹配")) {
                    holder.tagView.setBackgroundColor(Color.parseColor("#e64a19"));
                }
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            String type = decisionTagDTO.getType();
            if (!TextUtils.isEmpty(type)){
                if (type.equals("warn")){
                    holder.tagView.setBackgroundResource(R.drawable.bg_inpackage_ocr_3339efd0);
                    holder.tagView.setTextColor(Color.parseColor("#39efd0"));
                } else {
                    holder.tagView.setBackgroundResource(R.drawable.bg_inpackage_ocr_2d1e10);
                    holder.tagView.setTextColor(Color.parseColor("#ff9318"));
                }
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_inpackage_ocr_2d1e10);
                holder.tagView.setTextColor(Color.parseColor("#ff9318"));
            }
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Always a NormalResultViewHolder, because onCreateViewHolder builds no other holder.
        if (holder instanceof NormalResultViewHolder) {
            NormalResultViewHolder viewHolder = (NormalResultViewHolder) holder;
            viewHolder.deleteIcon.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            viewHolder.deleteIcon.setOnClickListener(v -> onDeleteClicked(position, data, v));

            // Without extra info, the name is one ellipsized line in the name colour, hidden when empty. With
            // extra info, name and info share two lines, fitted after layout.
            if (TextUtils.isEmpty(decisionExtInfo)) {
                holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameView.setMaxLines(1);
                holder.nameView.setTextColor(nameColor);
                if (TextUtils.isEmpty(name)) {
                    holder.nameView.setVisibility(View.GONE);
                } else {
                    holder.nameView.setVisibility(View.VISIBLE);
                }

            } else {
                holder.nameView.setMaxLines(2);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.nameView.setTextColor(nameColor);
                bindEllipsizedText(viewHolder.nameView, name, decisionExtInfo);
            }
            // The last row keeps its divider's space but hides it. Earlier rows show it.
            if (position == getItemCount() - 1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindTextViewHolder(TextViewHolder<OCRReceiver> holder, int position, OCRReceiver data) {
        holder.textView.setText(data.getTag());
    }

    @NonNull
    @Override
    public NormalResultViewHolder<OCRReceiver> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalResultViewHolder<>(LayoutInflater.from(context)
                .inflate(R.layout.in_package_recommend_phone_item_new, parent, false));
    }
}
