/*
 * Builds a Material Snackbar, hides its own child views and adds an inflated result layout that is
 * filled from a Builder. create reads the Builder's fields once, so changing the Builder later
 * does not change a bar that was already made. Text rows are hidden when their text is empty,
 * buttons are hidden when they have no listener, and the package list is hidden when there are no
 * items. The Snackbar is returned without being shown, so the caller must call show().
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.core.R;
import com.milavan.station.widgets.pickup.PickUpSnackMultiPackageAdapter;

import java.util.List;

/**
 * The result bar of the pick-up screen: a Snackbar whose content is the check-out result (title,
 * reason, the receiver's phone and other packages) with close, skip and view buttons. A button is
 * shown only when its listener is set; green stands for success, dark grey for failure.
 */
public class CustomSnackBar {

    /**
     * A plain holder for the bar's settings whose setters return the builder for chaining. Its
     * defaults are the failure colour, no texts, no buttons and no lift.
     */
    public static class Builder {
        /**
         * How long the bar stays, in ms; by default until it is closed.
         */
        public int duration = Snackbar.LENGTH_INDEFINITE;
        private boolean success;
        private String title;
        private String reason;
        private String phone;
        private List<MultiPkgQueryData> items;
        private int height;
        private String buttonText;
        private View.OnClickListener onViewListener;
        private View.OnClickListener onCloseListener;
        private View.OnClickListener onSkipListener;

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setItems(List<MultiPkgQueryData> items) {
            this.items = items;
            return this;
        }

        /**
         * The height of a keyboard shown at the bottom; the bar is lifted above it.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setOnViewListener(View.OnClickListener onViewListener) {
            this.onViewListener = onViewListener;
            return this;
        }

        public Builder setOnCloseListener(View.OnClickListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public Builder setOnSkipListener(View.OnClickListener onSkipListener) {
            this.onSkipListener = onSkipListener;
            return this;
        }
    }

    public static Snackbar create(Context context, ViewGroup parent, Builder builder) {
        // The empty message is never seen, because the Snackbar's default child views are hidden
        // below.
        Snackbar snackbar = Snackbar.make(parent, "", builder.duration);
        ViewGroup barView = (ViewGroup) snackbar.getView();
        barView.setBackgroundColor(Color.parseColor(builder.success ? "#469656" : "#333333"));
        // Hides the Snackbar's built-in children, such as its text and action, so that only the
        // custom layout added later is visible.
        for (int i = 0; i < barView.getChildCount(); i++) {
            barView.getChildAt(i).setVisibility(View.GONE);
        }
        // Inflated with barView as parent but not attached, so its layout params match the bar. It
        // is added only after all its views are filled.
        View content = LayoutInflater.from(context).inflate(R.layout.custom_snack_bar_layout, barView, false);
        ((TextView) content.findViewById(R.id.custom_snack_bar_title)).setText(builder.title);
        setText((TextView) content.findViewById(R.id.custom_snack_bar_reason), builder.reason);
        setText((TextView) content.findViewById(R.id.custom_snack_bar_phone), builder.phone);

        RecyclerView itemsView = content.findViewById(R.id.custom_snack_bar_items);
        // The horizontal package list appears only with at least one item; both null and an empty
        // list hide it.
        if (builder.items != null && !builder.items.isEmpty()) {
            PickUpSnackMultiPackageAdapter adapter = new PickUpSnackMultiPackageAdapter(context);
            adapter.setItems(builder.items, true);
            itemsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            itemsView.setAdapter(adapter);
        } else {
            itemsView.setVisibility(View.GONE);
        }

        // Close and skip keep the text from the layout, and only the view button can be relabelled
        // through buttonText.
        setButton((TextView) content.findViewById(R.id.custom_snack_bar_close), null, builder.onCloseListener);
        setButton((TextView) content.findViewById(R.id.custom_snack_bar_skip), null, builder.onSkipListener);
        setButton((TextView) content.findViewById(R.id.custom_snack_bar_view), builder.buttonText, builder.onViewListener);
        barView.addView(content);

        // Lifts the bar by setting its bottom margin to the keyboard height in pixels, so a height
        // of 600 gives bottomMargin 600. A height of zero or less, or layout params without
        // margins, leave the bar where Snackbar places it.
        if (builder.height > 0 && barView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) barView.getLayoutParams();
            params.bottomMargin = builder.height;
            barView.setLayoutParams(params);
        }
        return snackbar;
    }

    private static void setText(TextView view, String text) {
        // Both null and "" hide the row instead of showing it blank.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private static void setButton(TextView button, String text, View.OnClickListener listener) {
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        // An empty text keeps the layout's own label rather than blanking the button.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
    }
}
