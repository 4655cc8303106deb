/*
 * A vertical linear layout manager that refuses vertical scrolling, so every row is laid out in
 * place.
 */
package com.milavan.photo;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollLayoutManager extends LinearLayoutManager {

    final ActionSheet actionSheet;

    NonScrollLayoutManager(ActionSheet actionSheet, Context context) {

        super(context);
        this.actionSheet = actionSheet;
    }

    @Override
    public boolean canScrollVertically() {

        return false;
    }
};
