/*
 * Shows an empty or error state. The constructor inflates libs_empty_result_layout into this
 * LinearLayout and keeps references to its title, title annotation, image, annotation text and
 * reload button. Each emptyLayout* method first hides every child through initEmptyView, then
 * shows only the parts it sets, so each call replaces the earlier state rather than adding to it.
 * A null text hides its view, and the reload button appears only when a non-null ReloadListener is
 * given. Margins and background act on the inner empty_layout container, not on this view itself.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;

public class WXEmptyResultView extends LinearLayout {

    /**
     * Error codes accepted by emptyLayoutWithError. A value not listed in its switch leaves every
     * child hidden.
     */
    public static final int LOADING_ERROR_unknown = 0x0000;

    public static final int LOADING_ERROR_network_unavailable = 0x1000;

    public static final int LOADING_ERROR_network_fail = 0x1001;

    public static final int LOADING_ERROR_data_empty = 0x4000;

    public static final int LOADING_ERROR_data = 0x4001;

    public static final int LOADING_ERROR_locate_fail = 0x2000;

    public static final int LOADING_ERROR_service_timeout = 0x3000;

    public static final int LOADING_ERROR_service_fail = 0x3001;

    private TextView mEmptyTitleTextView;

    private TextView mEmptyTitleAnnotationTextView;

    private ImageView mEmptyImageView;

    private TextView mEmptyAnnotationTextView;

    private Button mReloadBtn;

    /**
     * Inner container found by R.id.empty_layout; setEmptyLayoutTop and the overridden
     * setBackgroundColor act on it.
     */
    private LinearLayout layout_2;

    public WXEmptyResultView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WXEmptyResultView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors because every setter uses these cached views. If the inflated
     * layout lacks one of these ids, findViewById returns null and the first setter that touches
     * that view throws a NullPointerException.
     */
    private void init(@NonNull Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.libs_empty_result_layout, this);
        mEmptyTitleTextView = (TextView) findViewById(R.id.empty_title_view);
        mEmptyTitleAnnotationTextView = (TextView) findViewById(R.id.empty_title_annotation_view);
        mEmptyImageView = (ImageView) findViewById(R.id.empty_imageview);
        mEmptyAnnotationTextView = (TextView) findViewById(R.id.empty_annotation);
        mReloadBtn = (Button) findViewById(R.id.reload_btn);
        layout_2 = (LinearLayout) findViewById(R.id.empty_layout);
    }

    /**
     * Every public emptyLayout* method calls this first, so parts shown by an earlier call do not
     * remain on screen. The public single-part setters do not call it.
     */
    private void initEmptyView() {
        mEmptyTitleTextView.setVisibility(View.GONE);
        mEmptyTitleAnnotationTextView.setVisibility(View.GONE);
        mEmptyImageView.setVisibility(View.GONE);
        mEmptyAnnotationTextView.setVisibility(View.GONE);
        mReloadBtn.setVisibility(View.GONE);
    }

    /**
     * This overload takes a string resource id and always shows the view. Callers that pass a
     * CharSequence, including a null one, resolve to the public overload below instead.
     */
    private void setEmptyAnnotationText(int emptyAnnotationText) {
        mEmptyAnnotationTextView.setVisibility(View.VISIBLE);
        mEmptyAnnotationTextView.setText(emptyAnnotationText);
    }

    public void setEmptyAnnotationText(@Nullable CharSequence emptyAnnotationText) {
        if(emptyAnnotationText == null) {
            mEmptyAnnotationTextView.setVisibility(View.GONE);
        } else {
            mEmptyAnnotationTextView.setVisibility(View.VISIBLE);
            mEmptyAnnotationTextView.setText(emptyAnnotationText);
        }
    }

    /**
     * Makes links in the annotation clickable. initEmptyView does not clear it, so once a
     * title-based layout sets it, it stays for later calls as well.
     */
    private void setEmptyAnnotationTextMovementMethod() {
        mEmptyAnnotationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setEmptyTitleText(@Nullable CharSequence emptyTitleText) {
        if(emptyTitleText == null) {
            mEmptyTitleTextView.setVisibility(View.GONE);
        } else {
            mEmptyTitleTextView.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(emptyTitleText);
        }
    }

    public void setEmptyTitleAnnotationTextView(@Nullable CharSequence emptyTitleAnnotationText) {
        if(emptyTitleAnnotationText == null) {
            mEmptyTitleAnnotationTextView.setVisibility(View.GONE);
        } else {
            mEmptyTitleAnnotationTextView.setVisibility(View.VISIBLE);
            mEmptyTitleAnnotationTextView.setText(emptyTitleAnnotationText);
        }
    }

    /**
     * Makes the image visible whatever id is passed. A caller that wants no image must use a
     * layout method that does not call this.
     */
    private void setEmptyImageView(int imageRes) {
        mEmptyImageView.setVisibility(View.VISIBLE);
        mEmptyImageView.setImageResource(imageRes);
    }

    /**
     * Button visibility and click handler follow the listener together. A null listener hides the
     * button and removes its handler, so a listener from an earlier call is not left attached.
     */
    private void setReloadListener(@Nullable final ReloadListener listener) {
        mReloadBtn.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        mReloadBtn.setOnClickListener(listener != null ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reload();
            }
        } : null);
    }

    /**
     * Shows all four parts. A null title or titleAnnotation hides only that line, and a null
     * annotation hides the annotation text.
     */
    public void emptyLayoutShowAll(CharSequence title, CharSequence titleAnnotation, int resImage,
                              CharSequence annotation) {
        initEmptyView();
        setEmptyTitleText( title);
        setEmptyTitleAnnotationTextView( titleAnnotation);
        setEmptyImageView( resImage);
        setEmptyAnnotationText( annotation);
        setEmptyAnnotationTextMovementMethod();
    }

    public void emptyLayoutTitleAnn(CharSequence title, int resImage, CharSequence annotation) {
        initEmptyView();
        setEmptyTitleText( title);
        setEmptyImageView( resImage);
        setEmptyAnnotationText( annotation);
        setEmptyAnnotationTextMovementMethod();
    }

    /**
     * Only the annotation and image are shown; the title lines and the button stay hidden after
     * initEmptyView.
     */
    public void emptyLayoutOnlyAnnotation(CharSequence annotation,  int resImage) {
        initEmptyView();
        setEmptyAnnotationText( annotation);
        setEmptyImageView( resImage);
    }

    public void emptyLayoutAnnButton(CharSequence annotation,  int resImage, final ReloadListener listener) {
        initEmptyView();
        setEmptyAnnotationText( annotation);
        setEmptyImageView( resImage);
        setReloadListener( listener);
    }

    /**
     * Every listed code gives the same result: the st_empty_error_text string,
     * libs_empty_error_pic, and the button if a listener is given. For example, 0x4000 falls into
     * the second case group and shows exactly that. An unlisted code matches no case, so the view
     * stays blank.
     */
    public void emptyLayoutWithError(int errorType,
                                     final ReloadListener listener) {
        initEmptyView();

        switch (errorType) {
            case LOADING_ERROR_unknown:
            case LOADING_ERROR_service_fail:
            case LOADING_ERROR_service_timeout:
            case LOADING_ERROR_locate_fail:
            case LOADING_ERROR_network_unavailable:
            case LOADING_ERROR_network_fail:
                setEmptyAnnotationText( R.string.st_empty_error_text);
                setEmptyImageView( R.drawable.libs_empty_error_pic);
                setReloadListener( listener);
                break;
            case LOADING_ERROR_data_empty:
            case LOADING_ERROR_data:
                setEmptyAnnotationText( R.string.st_empty_error_text);
                setEmptyImageView( R.drawable.libs_empty_error_pic);
                setReloadListener( listener);
                break;
        }
    }

    /**
     * Replaces the container's layout params with MATCH_PARENT in both directions, centred.
     * paddingTop becomes both the top and bottom margin, and paddingLeftRight becomes both side
     * margins. For example, (40, 16) gives left 16, top 40, right 16 and bottom 40. The values are
     * applied as raw pixels.
     */
    public void setEmptyLayoutTop(int paddingTop, int paddingLeftRight) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(paddingLeftRight,paddingTop,paddingLeftRight, paddingTop);
        layout_2.setLayoutParams(layoutParams);
    }

    /**
     * Colours only the inner container; the outer LinearLayout's own background is not changed
     * through this method.
     */
    @Override
    public void setBackgroundColor(int color) {
        layout_2.setBackgroundColor(color);
    }

    /**
     * Called when the reload button is clicked. It is set through emptyLayoutAnnButton or
     * emptyLayoutWithError.
     */
    public interface ReloadListener {
        void reload();
    }


}
