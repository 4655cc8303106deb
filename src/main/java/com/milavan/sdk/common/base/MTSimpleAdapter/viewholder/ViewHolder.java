package com.milavan.sdk.common.base.MTSimpleAdapter.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.verify.Verifier;

/**
 * Sets values on the views of one inflated item, each found by view id. Every setter returns a
 * ViewHolder, so calls can be chained.
 */
public interface ViewHolder {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    View getContentView();

    Context getContext();

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setText(int viewId, CharSequence value);

    /**
     * Passing a number picks this int overload instead of the CharSequence one. To show a plain
     * number as text, wrap it in String.valueOf.
     */
    ViewHolder setText(int viewId, int value);

    /**
     * Will set the text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The ViewHolder for chaining.
     */
    ViewHolder setTextColor(int viewId, int textColor);

    /**
     * Will set the image of an ImageView from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setImageResource(int viewId, int imageResId);

    /**
     * Will set background color of a view.
     *
     * @param viewId The view id.
     * @param color  A color, not a resource id.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setBackgroundColor(int viewId, int color);

    /**
     * Will set background of a view.
     *
     * @param viewId The view id.
     * @param backgroundRes  A resource to use as a background.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setBackgroundResource(int viewId, int backgroundRes);

    /**
     * Add an action to set the image of an image view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param drawable The image drawable.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setImageDrawable(int viewId, Drawable drawable);

    /**
     * Add an action to set the background of a view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param background The background drawable.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setBackgroundDrawable(int viewId, Drawable background);

    /**
     * Set the visibility of a view.
     *
     * @param viewId The view id.
     * @param visible The visibility, e.g. View.VISIBLE or View.GONE.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setVisibility(int viewId, int visible);

    /**
     * Add an action to set the image of an image view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param imageUri The image URI.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setImageUri(int viewId, Uri imageUri);

    /**
     * Add an action to set the image of an image view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param bitmap The image bitmap.
     * @return The ViewHolder for chaining.
     */
    ViewHolder setImageBitmap(int viewId, Bitmap bitmap);

    /**
     * Add an action to set the background of a view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param drawable The background drawable.
     * @return The ViewHolder for chaining.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ViewHolder setBackground(int viewId, Drawable drawable);

    /**
     * Add an action to set the image alpha of an image view. Can be called multiple times.
     *
     * @param viewId The view id.
     * @param value The alpha value.
     * @return The ViewHolder for chaining.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ViewHolder setImageAlpha(int viewId, int value);


    /**
     * Each listener attaches to the one child with the given id, not to the whole item.
     */
    ViewHolder setOnClickListener(int viewId, View.OnClickListener v);
    ViewHolder setOnTouchListener(int viewId, View.OnTouchListener v);
    ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener v);
    ViewHolder setEnabled(int viewId, boolean v);
    ViewHolder setChecked(int viewId, boolean checked);
    /**
     * These take AdapterView listeners, so the id must name an AdapterView child nested in the
     * item, such as a ListView or Spinner.
     */
    ViewHolder setOnItemClickListener(int viewId,  AdapterView.OnItemClickListener itemClickListener);
    ViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener itemLongClickListener);
    /**
     * Despite the name, the parameter is an OnItemSelectedListener, which fires when the selection
     * changes, as in a Spinner, not on a click.
     */
    ViewHolder setOnItemSelectedClickListener(int viewId, AdapterView.OnItemSelectedListener itemSelectedListener);
}
