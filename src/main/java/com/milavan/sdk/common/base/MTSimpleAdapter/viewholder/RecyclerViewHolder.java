/*
 * Wraps one inflated row and gives binders setters that find a child view by id and change it.
 * Each setter returns this, so calls can be chained. Lookups go through getView, which caches
 * findViewById results per id. Each setter casts the view to the widget type it needs. An id
 * naming a view of another type therefore throws ClassCastException, and an id missing from the
 * row throws NullPointerException when the setter calls the view.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ViewHolder of RecyclerAdapter rows: finds views by id once and sets their content.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements ViewHolder {
    /**
     * Keyed by view id, and kept for the life of the holder; RecyclerView reuses the holder across
     * positions, so rebinding gets the same views without searching again.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id that is not found is stored as null, and get returns null for it again, so the
        // search is repeated on each later call instead of being remembered.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast to V is unchecked here, so a wrong V shows up as a ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    @Override
    public View getContentView() {
        return itemView;
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public ViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    /**
     * value is a string resource id, not a number to show; passing a count such as 5 looks up
     * resource 5 and fails with Resources.NotFoundException.
     */
    @Override
    public ViewHolder setText(int viewId, int value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    /**
     * textColor is an ARGB color value such as 0xFFFF0000, not a color resource id.
     */
    @Override
    public ViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    @Override
    public ViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    /**
     * color is an ARGB value, not a resource id; setBackgroundResource takes the resource form.
     */
    @Override
    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public ViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    @Override
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * setBackground needs API 16, while this deprecated call exists on every API level.
     */
    @Override
    @SuppressWarnings("deprecation")
    public ViewHolder setBackgroundDrawable(int viewId, Drawable background) {
        getView(viewId).setBackgroundDrawable(background);
        return this;
    }

    @Override
    public ViewHolder setVisibility(int viewId, int visible) {
        getView(viewId).setVisibility(visible);
        return this;
    }

    @Override
    public ViewHolder setImageUri(int viewId, Uri imageUri) {
        ((ImageView) getView(viewId)).setImageURI(imageUri);
        return this;
    }

    @Override
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    @Override
    public ViewHolder setBackground(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    /**
     * value runs from 0 (fully transparent) to 255 (opaque).
     */
    @Override
    public ViewHolder setImageAlpha(int viewId, int value) {
        ((ImageView) getView(viewId)).setImageAlpha(value);
        return this;
    }

    @Override
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener v) {
        getView(viewId).setOnClickListener(v);
        return this;
    }

    @Override
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener v) {
        getView(viewId).setOnTouchListener(v);
        return this;
    }

    @Override
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener v) {
        getView(viewId).setOnLongClickListener(v);
        return this;
    }

    @Override
    public ViewHolder setEnabled(int viewId, boolean v) {
        getView(viewId).setEnabled(v);
        return this;
    }

    /**
     * Works on any view that implements Checkable, such as CheckBox or Switch.
     */
    @Override
    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    @Override
    public ViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener itemClickListener) {
        ((AdapterView<?>) getView(viewId)).setOnItemClickListener(itemClickListener);
        return this;
    }

    @Override
    public ViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener itemLongClickListener) {
        ((AdapterView<?>) getView(viewId)).setOnItemLongClickListener(itemLongClickListener);
        return this;
    }

    /**
     * Despite its name, this sets the selection listener of an AdapterView such as a Spinner.
     */
    @Override
    public ViewHolder setOnItemSelectedClickListener(int viewId, AdapterView.OnItemSelectedListener itemSelectedListener) {
        ((AdapterView<?>) getView(viewId)).setOnItemSelectedListener(itemSelectedListener);
        return this;
    }
}
