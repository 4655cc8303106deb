/*
 * Collects image display options for later use. Most setters store their argument in the matching
 * ParamObject and set that object's isActive flag, so whoever reads these public fields can tell
 * options that were set from ones left untouched. Setters return the same instance, so calls can
 * be chained in any order. Repeating a setter overwrites the earlier value. No setter ever clears
 * another field's flag, so related options can be active side by side.
 */
package com.alibaba.android.anyimageview;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alibaba.android.anyimageview.core.ScaleType;
import com.alibaba.android.anyimageview.core.extra.ExtraFaliure;
import com.alibaba.android.anyimageview.core.extra.ExtraFit;
import com.alibaba.android.anyimageview.core.extra.ExtraOverlay;
import com.alibaba.android.anyimageview.core.extra.ExtraPlaceHolder;
import com.alibaba.android.anyimageview.core.extra.ExtraProcessor;
import com.alibaba.android.anyimageview.core.extra.ExtraRround;
import com.alibaba.android.anyimageview.core.param.BasicParam;
import com.alibaba.android.anyimageview.core.param.ParamObject;

public class AnyImageViewParam implements BasicParam, ExtraRround, ExtraProcessor, ExtraOverlay, ExtraPlaceHolder, ExtraFit, ExtraFaliure{
	/**
	 * Each option starts as its own ParamObject, so reading value or isActive on a fresh instance
	 * does not hit a null field.
	 */
	public ParamObject imageURI = new ParamObject();
	public ParamObject scaleType = new ParamObject();
	public ParamObject borderColor = new ParamObject();
	public ParamObject borderWidth = new ParamObject();
	public ParamObject radius = new ParamObject();
	public ParamObject topLeft = new ParamObject();
	public ParamObject topRight = new ParamObject();
	public ParamObject bottomLeft = new ParamObject();
	public ParamObject bottomRight = new ParamObject();
	public ParamObject roundAsCircle = new ParamObject();
	public ParamObject overlay = new ParamObject();
	public ParamObject overlayColor = new ParamObject();
	public ParamObject placeholderImage = new ParamObject();
	public ParamObject placeholderImageScaleType = new ParamObject();
	public ParamObject placeHolderImageByResourceId = new ParamObject();
	public ParamObject fit = new ParamObject();
	public ParamObject failureImage = new ParamObject();
	public ParamObject failureImageScaleType = new ParamObject();
	public ParamObject failureImageByResourceId = new ParamObject();
	public ParamObject isAutoPlay = new ParamObject();
	/**
	 * Held as a plain reference with no isActive flag, so whether it was set is known only from
	 * its value.
	 */
	public Object processor;

	/**
	 * Declared to return Object rather than AnyImageViewParam, so chaining further setters after
	 * this call needs a cast.
	 */
	public Object setAutoPlay(boolean value) {
		this.isAutoPlay.value = value;
		this.isAutoPlay.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setBackgroundImage(Drawable drawable) {
		return this;
	}

	@Override
	public AnyImageViewParam setFadeDuration(int durationMs) {
		return this;
	}

	@Override
	public AnyImageViewParam setBorder(int color, float width) {
		this.borderColor.value = color;
		this.borderColor.isActive = true;
		this.borderWidth.value = width;
		this.borderWidth.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setFit(boolean fit) {
		this.fit.value = fit;
		this.fit.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setImageURI(Uri uri) {
		this.imageURI.value = uri;
		this.imageURI.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setOverlay(Drawable overlay) {
		this.overlay.value = overlay;
		this.overlay.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setOverlayColor(int overlayColor) {
		this.overlayColor.value = overlayColor;
		this.overlayColor.isActive = true;
		return this;
	}

	/**
	 * Overwrites any earlier processor outright; nothing else here marks it as set.
	 */
	@Override
	public AnyImageViewParam setProcessor(Object processor) {
		this.processor = processor;
		return this;
	}

	@Override
	public AnyImageViewParam setRoundAsCircle(boolean asCircle) {
		this.roundAsCircle.value = asCircle;
		this.roundAsCircle.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setScaleType(int scaleType) {
		this.scaleType.value = scaleType;
		this.scaleType.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setRoundedCorners(float radius) {
		this.radius.value = radius;
		this.radius.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setFailureImage(Drawable failureImage) {
		this.failureImage.value = failureImage;
		this.failureImage.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setPlaceholderImage(Drawable placeholderImage) {
		this.placeholderImage.value = placeholderImage;
		this.placeholderImage.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setRoundedCorners(float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		this.topLeft.value = topLeft;
		this.topLeft.isActive = true;
		this.topRight.value = topRight;
		this.topRight.isActive = true;
		this.bottomRight.value = bottomRight;
		this.bottomRight.isActive = true;
		this.bottomLeft.value = bottomLeft;
		this.bottomLeft.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setFailureImage(Drawable failureImage,
			ScaleType scaleType) {
		this.failureImage.value = failureImage;
		this.failureImage.isActive = true;
		this.failureImageScaleType.value = scaleType;
		this.failureImageScaleType.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setPlaceholderImage(Drawable img, int scaleType) {
		this.placeholderImage.value = img;
		this.placeholderImage.isActive = true;
		this.placeholderImageScaleType.value = scaleType;
		this.placeholderImageScaleType.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setFailureImage(int resourceId) {
		this.failureImageByResourceId.value = resourceId;
		this.failureImageByResourceId.isActive = true;
		return this;
	}

	@Override
	public AnyImageViewParam setPlaceholderImage(int resourceId) {
		this.placeHolderImageByResourceId.value = resourceId;
		this.placeHolderImageByResourceId.isActive = true;
		return this;
	}

}
