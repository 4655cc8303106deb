/*
 * Listener type that adds nothing to View.OnClickListener; GuideView calls it after a Target
 * click.
 */
package com.milavan.wireless.guideview;

import android.view.View;

public interface OnTargetClickListener extends View.OnClickListener {

}
