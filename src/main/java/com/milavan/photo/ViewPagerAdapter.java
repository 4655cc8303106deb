/*
 * Pages over views that serve as their own page objects. instantiateItem adds the list's view to
 * the container and returns it, isViewFromObject compares by identity, and destroyItem removes it
 * again. The same View instances are added and removed as pages come and go, never recreated.
 */
package com.milavan.photo;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of views, one view per page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks for items.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Position is expected to be below getCount; the view must have no other parent when
        // added.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
