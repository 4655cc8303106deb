/*
 * Immutable row model for the locker detail list, made of an icon, a title, an activated count and
 * an optional hint. A hint of -1 means none, and the three-argument constructor uses that value.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.base.Preconditions;

class Category {

    @DrawableRes
    public final int icon;

    @NonNull
    public final String title;

    public final int activated, hint;

    public Category(@DrawableRes int icon, @NonNull String title, int activated) {
        this(icon, title, activated, -1);
    }

    public Category(@DrawableRes int icon, @NonNull String title, int activated, int hint) {
        this.icon = icon;
        // The title is checked for null up front, so a row can never bind a null title.
        this.title = Preconditions.checkNotNull(title);
        this.activated = activated;
        this.hint = hint;
    }

}
