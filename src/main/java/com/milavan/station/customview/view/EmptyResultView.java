/*
 * Compound LinearLayout that inflates empty_result_view into itself and keeps references to its
 * image and hint views. It exposes setters for the image and the hint text, plus a getter that
 * never returns null.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;

public class EmptyResultView extends LinearLayout {


    private ImageView mImageView;
    private TextView mTextView;

    public EmptyResultView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EmptyResultView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * The two-argument inflate attaches the layout to this view, so the lookups below find its
     * children; both constructors run this before any setter can be called.
     */
    private void init(@NonNull Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.empty_result_view, this);

        mImageView = (ImageView) findViewById(R.id.empty_result_imageview);
        mTextView = (TextView) findViewById(R.id.empty_result_hint);

    }

    public void setImageResurce(int res) {
        mImageView.setImageResource(res);
    }

    @NonNull
    public String getText() {

        // Guards against a null CharSequence so callers always get a string, with "" as the
        // fallback.
        if (mTextView.getText() == null) {
            return "";
        }
        return mTextView.getText().toString();
    }

    public void setText(String s) {
        mTextView.setText(s);
    }

    /**
     * The overload is chosen by the argument's static type: an int is taken as a string resource
     * id, not as text, so setText(5) does not display 5.
     */
    public void setText(int s) {
        mTextView.setText(s);
    }

}
