/*
 * Builds one tappable TextView per tag into the container and keeps the views in a list parallel
 * to the tags, so index i of each refers to the same tag. A tap flips the tag's state, repaints
 * every view through refresh, then calls the listener's selected or unselected method according to
 * the new state. reset clears every tag and repaints. PackageTag carries the display name and
 * highlight flag on top of the inherited checked state.
 */
package com.milavan.station.widgets.text;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.SpecialPackageTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of package tags of the check-in form: one toggle per tag in the container; a tap flips
 * the tag and tells the listener.
 */
public class PackageTagHelper {
    private final LinearLayout container;
    private final List<PackageTag> tags;
    private final PackageTagListener listener;
    private final List<TextView> views = new ArrayList<TextView>();

    public PackageTagHelper(LinearLayout container, List<PackageTag> tags, PackageTagListener listener) {
        this.container = container;
        this.tags = tags == null ? new ArrayList<PackageTag>() : tags;
        this.listener = listener;
        // With no container no views are made, so refresh paints nothing, while reset still clears
        // the tags themselves.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        for (final PackageTag tag : this.tags) {
            final TextView view = new TextView(container.getContext());
            view.setText(tag.getName());
            view.setGravity(Gravity.CENTER);
            // Padding is in pixels, as setPadding takes it.
            view.setPadding(24, 8, 24, 8);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    // The views are repainted before the callback, so a listener that reads them
                    // sees the new state.
                    refresh();
                    if (PackageTagHelper.this.listener != null) {
                        if (tag.isSelected()) {
                            PackageTagHelper.this.listener.onTagSelected();
                        } else {
                            PackageTagHelper.this.listener.onTagUnselected();
                        }
                    }
                }
            });
            views.add(view);
            container.addView(view);
        }
        refresh();
    }

    /** Shows each tag's state again. */
    public void refresh() {
        // Loops over the views rather than the tags, so the count made in the constructor bounds
        // it.
        for (int i = 0; i < views.size(); i++) {
            PackageTag tag = tags.get(i);
            TextView view = views.get(i);
            view.setSelected(tag.isSelected());
            view.setTextColor(tag.isSelected() ? Color.WHITE : Color.DKGRAY);
            // A selected tag gets white text on the highlight colour or the normal colour; an
            // unselected one gets dark grey text with no background.
            view.setBackgroundColor(tag.isSelected() ? (tag.isHighlighted() ? Color.parseColor("#FF6A00") : Color.parseColor("#1E88E5")) : Color.TRANSPARENT);
        }
    }

    /** Unchecks every tag, for the next parcel. */
    public void reset() {
        for (PackageTag tag : tags) {
            tag.setSelected(false);
        }
        refresh();
    }

    public static class PackageTag extends SpecialPackageTag {
        private final String name;
        private final boolean highlighted;

        public PackageTag(String label, String name, boolean highlighted, boolean selected) {
            super(label, name, highlighted, selected);
            this.name = name;
            this.highlighted = highlighted;
        }

        public String getName() {
            return name;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public boolean isSelected() {
            // Reports the superclass's checked state rather than a field of its own.
            return isChecked();
        }
    }

    public interface PackageTagListener {
        void onTagSelected();

        void onTagUnselected();
    }
}
