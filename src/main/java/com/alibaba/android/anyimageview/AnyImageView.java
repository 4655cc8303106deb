/*
 * An ImageView that draws its content through rounded drawables and loads remote images with
 * Universal Image Loader. Rounding, border and scale settings come from XML attributes at
 * construction (getAttrs, then handleAttrs) or from a parameter object passed to render. They are
 * kept in fields that updateAttrs pushes into the current image and, when background mutation is
 * on, into the background. render stores the parameters and either runs renderView at once or,
 * when URL adaptation is enabled and no size is known yet, waits for onSizeChanged. renderView
 * merges the parameters into the fields and the options builder, then starts the load in
 * intoProcess, whose callbacks are forwarded to the render listener.
 */
package com.alibaba.android.anyimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.alibaba.android.anyimageview.core.AnyImageViewAction;
import com.alibaba.android.anyimageview.core.IRenderListener;
import com.alibaba.android.anyimageview.core.param.ParamObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AnyImageView extends ImageView implements AnyImageViewAction
{

    public static final float DEFAULT_BORDER_WIDTH = 0.0f;
    public static final float DEFAULT_RADIUS = 0.0f;

    // 本地变量
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set by render when it must wait for a measured size; onSizeChanged clears it when it runs
     * the deferred render.
     */
    private boolean mDelayed = false;
    private AnyImageViewParam mParam;
    private IRenderListener mRenderListener;
    private Uri mImageUri;

    // 属性
    // corner keys: 1 = top left, 2 = top right, 4 = bottom right, 8 = bottom left
    private final SparseArray<Float> mCornerRadii = new SparseArray<>();
    private ColorStateList roundBorderColor = ColorStateList.valueOf(-16777216);
    private float roundBorderWidth = 0;
    private Drawable mDrawable;
    private Drawable mBackgroundDrawable;
    private int mImageResource;
    private ColorFilter mColorFilter = null;
    private boolean mColorMod = false;
    private boolean mHasColorFilter = false;
    private boolean mMutateBackground = false;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    private boolean attrRoundBottomLeft;
    private boolean attrRoundBottomRight;
    private boolean attrRoundTopLeft;
    private boolean attrRoundTopRight;
    private float attrCornerRadius;
    private boolean roundAsCircle;
    private Drawable placeholderImage;
    private int placeholderImageResourceId;
    private Drawable overlayImage;
    private int actualImageScaleType;
    private int placeholderImageScaleType;

    /**
     * Shared by every render: options set here stay in the builder across later loads unless
     * overwritten, and both handleAttrs and renderView add to it before intoProcess builds it.
     */
    private DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
    /**
     * The same wrapper is used for every load and for cancelling on detach, so the loader ties all
     * tasks to this one view.
     */
    private ImageViewAware imageViewAware = new ImageViewAware(this);

    public AnyImageView(Context context)
    {
        super(context);
        initRadii();
    }

    public AnyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initRadii();
        getAttrs(context, attrs, 0);
        handleAttrs();
    }

    public AnyImageView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initRadii();
        getAttrs(context, attrs, defStyle);
        handleAttrs();
    }

    public AnyImageView(Context context, AttributeSet attrs,
                        int defStyle, int paramInt)
    {
        super(context, attrs, defStyle);
        // The extra int seeds only the stored width; the height stays zero until onSizeChanged, so
        // with URL adaptation on, a render still waits for layout.
        this.mWidth = paramInt;
        initRadii();
        getAttrs(context, attrs, defStyle);
        handleAttrs();
    }

    /**
     * Mutates mDrawable before tinting it, so drawable state shared with other users is not
     * tinted; the filter is applied only once setColorFilter has turned on both flags.
     */
    @TargetApi(3)
    private void applyColorMod()
    {
        if (mDrawable != null && mColorMod)
        {
            mDrawable = mDrawable.mutate();
            if (mHasColorFilter)
            {
                mDrawable.setColorFilter(mColorFilter);
            }
        }
    }

    private void getAttrs(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        TypedArray paramTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.AnyViewImageView);
        this.attrRoundBottomLeft = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomLeft, false);
        this.attrRoundBottomRight = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomRight, false);
        this.attrRoundTopLeft = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyRoundTopLeft, false);
        this.attrRoundTopRight = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyRoundTopRight, false);
        this.attrCornerRadius = paramTypedArray.getDimension(R.styleable.AnyViewImageView_anyRoundedCornerRadius, 0);
        this.roundAsCircle = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyRoundAsCircle, false);
        this.placeholderImage = paramTypedArray.getDrawable(R.styleable.AnyViewImageView_anyPlaceholderImage);
        this.overlayImage = paramTypedArray.getDrawable(R.styleable.AnyViewImageView_anyOverlayImage);
        // The same scale attribute is read twice: into mScaleType with default 0, and below into
        // actualImageScaleType with default -1, so handleAttrs can tell whether it was set.
        this.mScaleType = Utils.convert2ImageviewScaleType(paramTypedArray.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, 0));
        this.mMutateBackground = paramTypedArray.getBoolean(R.styleable.AnyViewImageView_anyMutateBackground, false);
        this.roundBorderWidth = paramTypedArray.getDimension(R.styleable.AnyViewImageView_anyRoundingBorderWidth, 0);
        // Gives null when the attribute is absent; handleAttrs then replaces null with the default
        // color.
        this.roundBorderColor = paramTypedArray.getColorStateList(R.styleable.AnyViewImageView_anyRoundingBorderColor);
        this.actualImageScaleType = paramTypedArray.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, -1);
        // This resource id, not the drawable read above, is what handleAttrs registers as the
        // image for an empty URI.
        this.placeholderImageResourceId = paramTypedArray.getResourceId(R.styleable.AnyViewImageView_anyPlaceholderImage, -1);
    }

    private void handleAttrs()
    {
        if (this.placeholderImage != null && placeholderImageResourceId > 0)
        {
            Drawable placeholderImage1 = this.getResources().getDrawable(placeholderImageResourceId);
            this.imageOptionsBuilder.showImageForEmptyUri(placeholderImage1);
        }

        // -1 means the attribute was absent, so the superclass keeps its own scale type; calling
        // super skips the override's equality check and drawable updates.
        if (this.actualImageScaleType >= 0)
        {
            super.setScaleType(Utils.convert2ImageviewScaleType(this.actualImageScaleType));
        }

        // Circle mode takes precedence, and the per-corner radii keep their initRadii value of
        // zero.
        if (roundAsCircle)
        {
            this.setRoundAsCircle();
        }
        else
        {
            // Each flagged corner gets the shared radius and the rest get zero; e.g. only top-left
            // flagged with radius 8 gives 8, 0, 0, 0.
            mCornerRadii.put(1, attrRoundTopLeft ? attrCornerRadius : 0);
            mCornerRadii.put(2, attrRoundTopRight ? attrCornerRadius : 0);
            mCornerRadii.put(4, attrRoundBottomRight ? attrCornerRadius : 0);
            mCornerRadii.put(8, attrRoundBottomLeft ? attrCornerRadius : 0);

            int radiusCount = mCornerRadii.size();
            boolean needRounded = false;
            for (int i = 0; i < radiusCount;++i)
            {
                int key = mCornerRadii.keyAt(i);
                // Negative values, which arise only from a negative radius attribute, are clamped
                // to zero; any positive corner marks the view as rounded.
                if (mCornerRadii.get(key) < 0)
                {
                    mCornerRadii.put(key, 0.0f);
                }
                else if (mCornerRadii.get(key) > 0)
                {
                    needRounded = true;
                }
            }

            // With no corner flagged, the radius applies to all four corners, so radius 8 and no
            // flags gives 8 on each; a negative radius becomes 0 first.
            if (!needRounded)
            {
                if (this.attrCornerRadius < 0)
                {
                    this.attrCornerRadius = .0f;
                }
                mCornerRadii.put(1, this.attrCornerRadius);
                mCornerRadii.put(2, this.attrCornerRadius);
                mCornerRadii.put(4, this.attrCornerRadius);
                mCornerRadii.put(8, this.attrCornerRadius);
            }
        }

        if (this.roundBorderWidth < 0)
        {
            this.roundBorderWidth = .0f;
        }

        if (this.roundBorderColor == null)
        {
            this.roundBorderColor = ColorStateList.valueOf(-16777216);
        }

        // The image drawable is updated before the background is wrapped and handed to the
        // superclass, so both carry the settings resolved above.
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(mBackgroundDrawable);

        int count = mCornerRadii.size();
        int needRounded = 0;
        for (int i = 0; i < count;++i)
        {
            int key = mCornerRadii.keyAt(i);
            float value = mCornerRadii.get(key);
            // needRounded only ever holds 0 or 1; in circle mode every corner stays zero, so the
            // circle displayer set above is not replaced.
            needRounded |= value > 0.0f ? 1 : 0;
        }

        if (needRounded != 0)
        {
            // Receives the shared attribute radius rather than the per-corner values, together
            // with the 0/1 flag.
            this.imageOptionsBuilder.displayer(new RoundedDisplayer(this.attrCornerRadius, needRounded));
        }
    }

    private void initRadii()
    {
        // Seeds all four corner keys (1 top left, 2 top right, 4 bottom right, 8 bottom left) so
        // that lookups in updateAttrs, getCornerRadius and the setters find a value before any
        // attributes are applied.
        mCornerRadii.put(1, DEFAULT_RADIUS);
        mCornerRadii.put(2, DEFAULT_RADIUS);
        mCornerRadii.put(8, DEFAULT_RADIUS);
        mCornerRadii.put(4, DEFAULT_RADIUS);
    }

    private void intoProcess(AnyImageViewParam param)
    {
        // The URI comes from mParam, as adapted by renderView before this runs.
        Uri imageURI = this.mParam.imageURI.isActive ? this.mImageUri : (Uri)this.mParam.imageURI.value;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = imageOptionsBuilder.build();
        // An inactive URI parameter falls back to its raw value, which must not be null because
        // toString is called on it. Each callback reads mRenderListener when it fires, so after
        // onDetachedFromWindow clears it, late results are dropped.
        imageLoader.displayImage(imageURI.toString(), imageViewAware, options,
                new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {
                        if (mRenderListener != null)
                        {
                            mRenderListener.onCancelled(s, view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        if (mRenderListener != null)
                        {
                            mRenderListener.onCompleted(s, view, bitmap);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {
                        if (mRenderListener != null)
                        {
                            // Only the cause is passed on, not the fail type.
                            mRenderListener.onFailed(s, view, failReason.getCause());
                        }
                    }

                    @Override
                    public void onLoadingStarted(String s, View view)
                    {
                        if (mRenderListener != null)
                        {
                            mRenderListener.onStart(s, view);
                        }
                    }
                });
    }

    private void renderView()
    {
        // Without parameters or a URI entry nothing changes and no load starts.
        if (this.mParam == null || this.mParam.imageURI == null)
        {
            return;
        }

        if (this.mParam.imageURI.isActive)
        {
            Uri value = (Uri)this.mParam.imageURI.value;

            // Adaptation uses the view's current size; only http-prefixed strings are adapted, and
            // other schemes pass through unchanged.
            if (AnyImageViewManager.IS_ADAPT_URL && (value.toString().startsWith("http") || value.toString().startsWith("https")))
            {
                value = Uri.parse(Utils.getAdaptUrl(value.toString(), this.getWidth(), this.getHeight()));
            }
            this.mImageUri = value;
        }

        if (this.mParam.borderColor.isActive)
        {
            // The border color value is resolved as a color resource id, not used as a color int.
            this.roundBorderColor = this.getResources().getColorStateList(((Integer)this.mParam.borderColor.value).intValue());
        }

        if (this.mParam.borderWidth.isActive)
        {
            this.roundBorderWidth = ((Float)this.mParam.borderWidth.value).floatValue();
        }

        // An active circle setting replaces the per-corner settings, which are not read in that
        // branch.
        if (this.mParam.roundAsCircle.isActive)
        {
            this.roundAsCircle = ((Boolean)this.mParam.roundAsCircle.value).booleanValue();
        }
        else
        {
            if (this.mParam.topLeft.isActive)
            {
                this.mCornerRadii.put(1, (Float)this.mParam.topLeft.value);
            }

            if (this.mParam.topRight.isActive)
            {
                this.mCornerRadii.put(2, (Float)this.mParam.topRight.value);
            }

            if (this.mParam.bottomLeft.isActive)
            {
                this.mCornerRadii.put(8, (Float)this.mParam.bottomLeft.value);
            }

            if (this.mParam.bottomRight.isActive)
            {
                this.mCornerRadii.put(4, (Float)this.mParam.bottomRight.value);
            }

            // The shared radius is applied after the per-corner values and overwrites them; e.g.
            // topLeft 4 with radius 10 gives 10 on every corner.
            if (this.mParam.radius.isActive)
            {
                int count = this.mCornerRadii.size();
                for (int i = 0; i < count;++i)
                {
                    int key = this.mCornerRadii.keyAt(i);
                    this.mCornerRadii.put(key, (Float)this.mParam.radius.value);
                }
            }
        }

        // Also reached when circle mode came from XML and the parameter is inactive.
        if (this.roundAsCircle)
        {
            this.setRoundAsCircle();
        }

        if (this.mParam.scaleType.isActive)
        {
            this.actualImageScaleType = (Integer)this.mParam.scaleType.value;
        }

        this.updateDrawableAttrs();
        // Goes through the override, so the drawables are updated again only when the converted
        // type differs from the current one.
        this.setScaleType(Utils.convert2ImageviewScaleType(this.actualImageScaleType));

        // A placeholder resource id wins over a placeholder drawable, and the drawable is
        // registered only when no placeholder scale type is active.
        if (this.mParam.placeHolderImageByResourceId.isActive)
        {
            this.imageOptionsBuilder.showImageForEmptyUri((Integer)this.mParam.placeHolderImageByResourceId.value);
        }
        else
        {
            if (this.mParam.placeholderImage.isActive)
            {
                this.placeholderImage = (Drawable)this.mParam.placeholderImage.value;
                if (!this.mParam.placeholderImageScaleType.isActive)
                {
                    this.imageOptionsBuilder.showImageForEmptyUri(placeholderImage);
                }
            }
        }

        // The failure image follows the same precedence: resource id first, drawable otherwise.
        if (this.mParam.failureImageByResourceId.isActive)
        {
            this.imageOptionsBuilder.showImageOnFail((Integer)this.mParam.failureImageByResourceId.value);
        }
        else
        {
            if (this.mParam.failureImage.isActive)
            {
                this.imageOptionsBuilder.showImageOnFail((Drawable)this.mParam.failureImage.value);
            }
        }

        // Runs last, so the load uses the builder with every setting merged above.
        intoProcess(mParam);
    }

    private Drawable resolveResource()
    {
        Resources resources = this.getResources();
        if (resources == null)
        {
            return null;
        }

        Drawable d = null;
        if (this.mImageResource != 0)
        {
            try
            {
                d = resources.getDrawable(this.mImageResource);
            }
            catch (Exception e)
            {
                // A resource that fails to load clears the stored id, so a later setImageResource
                // with the same id retries instead of being skipped; d stays null.
                this.mImageResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    private void setRoundAsCircle()
    {
        // Replaces any displayer set earlier on the shared builder.
        this.imageOptionsBuilder.displayer(new RoundedDisplayer(true));
    }

    private void updateAttrs(Drawable paramDrawable)
    {
        if (paramDrawable == null)
        {
            return;
        }

        // Settings are pushed as scale type, border width and border color, then radii in the
        // order top-left, top-right, bottom-right, bottom-left (keys 1, 2, 4, 8).
        if ((paramDrawable instanceof RoundedDrawable))
        {
            ((RoundedDrawable)paramDrawable).setScaleType(this.mScaleType).setBorderWidth(this.roundBorderWidth).setBorderColor(this.roundBorderColor);
            if (this.mCornerRadii != null)
            {
                ((RoundedDrawable)paramDrawable).setCornerRadius((this.mCornerRadii.get(1)).floatValue(), (this.mCornerRadii.get(2)).floatValue(), (this.mCornerRadii.get(4)).floatValue(), (this.mCornerRadii.get(8)).floatValue());
            }
            // The color mod works on mDrawable, not on paramDrawable, so a rounded background gets
            // the same pass but not the filter.
            this.applyColorMod();
            return ;
        }

        // Layers are visited recursively, so rounded drawables nested in layer drawables get the
        // same settings; other drawable types are left as they are.
        if ((paramDrawable instanceof LayerDrawable))
        {
            LayerDrawable layerDrawable = (LayerDrawable)paramDrawable;
            int count = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < count;++i)
            {
                Drawable drawable = layerDrawable.getDrawable(i);
                updateAttrs(drawable);
            }
        }
    }

    private void updateBackgroundDrawableAttrs(boolean convert)
    {
        // With mutation off, the background is neither rounded nor bordered.
        if (mMutateBackground)
        {
            // convert is true only when a new background arrives or mutation is switched on;
            // property setters pass false and update the drawable already wrapped.
            if (convert)
            {
                mBackgroundDrawable = RoundedDrawable.fromDrawable(mBackgroundDrawable);
            }
            updateAttrs(mBackgroundDrawable);
        }
    }

    private void updateDrawableAttrs()
    {
        updateAttrs(mDrawable);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }

    @ColorInt
    public int getBorderColor()
    {
        // Returns only the color for the list's default state.
        return roundBorderColor.getDefaultColor();
    }

    public ColorStateList getBorderColors()
    {
        return roundBorderColor;
    }

    public float getBorderWidth()
    {
        return roundBorderWidth;
    }

    public float getCornerRadius()
    {
        // With differing corners this gives the largest radius, not a per-corner value.
        return getMaxCornerRadius();
    }

    public float getMaxCornerRadius()
    {
        // Starts at zero, so negative values never lower the result; e.g. radii 0, 4, 8, 0 give 8.
        float maxRadius = 0.0f;
        for (int i = 0; i < this.mCornerRadii.size(); ++i)
        {
            maxRadius = Math.max(this.mCornerRadii.valueAt(i).floatValue(), maxRadius);
        }
        return maxRadius;
    }

    public ImageView.ScaleType getScaleType()
    {
        // May differ from the superclass's type when the scale attribute was absent, since
        // mScaleType then holds the conversion of 0 while the superclass keeps its default.
        return this.mScaleType;
    }

    public void mutateBackground(boolean paramBoolean)
    {
        // Repeating the current value does nothing.
        if (mMutateBackground == paramBoolean)
        {
            return;
        }
        mMutateBackground = paramBoolean;
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(mBackgroundDrawable);
        invalidate();
    }

    public boolean mutatesBackground()
    {
        return mMutateBackground;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clearing the listener keeps late loader callbacks from reaching it; the pending display
        // task for this view is then cancelled.
        if (this.mRenderListener != null)
        {
            this.mRenderListener = null;
        }

        ImageLoader.getInstance().cancelDisplayTask(imageViewAware);
    }

    @Override
    protected void onSizeChanged(int newW, int newH, int oldW, int oldH)
    {
        super.onSizeChanged(newW, newH, oldW, oldH);
        // Sizes are tracked only while URL adaptation is on, since only then can a render be
        // waiting for them.
        if (!AnyImageViewManager.IS_ADAPT_URL)
        {
            return;
        }

        this.mWidth = newW;
        this.mHeight = newH;
        // Completes a render that render deferred; the flag is cleared first so it runs only once.
        if (this.mDelayed)
        {
            this.mDelayed = false;
            this.renderView();
        }
    }

    public void render(Object paramObject)
    {
        // Renders without a listener, which also drops any listener set by an earlier render.
        render(paramObject, null);
    }

    @Override
    public void setBackground(Drawable background)
    {
        // Routes through setBackgroundDrawable so a background set either way is wrapped when
        // mutation is on.
        setBackgroundDrawable(background);
    }

    @Deprecated
    public void setBackgroundDrawable(Drawable paramDrawable)
    {
        mBackgroundDrawable = paramDrawable;
        updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(mBackgroundDrawable);
    }

    public void setBorderColor(@ColorInt int paramInt)
    {
        setBorderColor(ColorStateList.valueOf(paramInt));
    }

    public void setBorderWidth(@DimenRes int paramInt)
    {
        // The int is a dimension resource id, not a width in pixels.
        setBorderWidth(getResources().getDimension(paramInt));
    }

    @Override
    public void setColorFilter(ColorFilter paramColorFilter)
    {
        // Compared by identity, so passing the same instance again does nothing; once set, both
        // flags stay on even if null is passed later.
        if (mColorFilter == paramColorFilter)
        {
            return;
        }
        mColorFilter = paramColorFilter;
        mHasColorFilter = true;
        mColorMod = true;
        applyColorMod();
        invalidate();
    }

    public void setCornerRadius(float paramFloat)
    {
        setCornerRadius(paramFloat, paramFloat, paramFloat, paramFloat);
    }

    public void setCornerRadiusDimen(@DimenRes int paramInt)
    {
        // Uses the float dimension, unlike the per-corner dimen setter, which takes the rounded
        // pixel size.
        float paramFloat = getResources().getDimension(paramInt);
        setCornerRadius(paramFloat, paramFloat, paramFloat, paramFloat);
    }

    @Override
    public void setImageBitmap(Bitmap paramBitmap)
    {
        // Clearing the resource id lets a later setImageResource with the previous id load it
        // again.
        mImageResource = 0;
        mDrawable = RoundedDrawable.fromBitmap(paramBitmap);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    public void setImageDrawable(Drawable paramDrawable)
    {
        mImageResource = 0;
        mDrawable = RoundedDrawable.fromDrawable(paramDrawable);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    public void setImageResource(@DrawableRes int paramInt)
    {
        if (mImageResource == paramInt)
        {
            return;
        }
        mImageResource = paramInt;
        mDrawable = resolveResource();
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    public void setImageURI(Uri paramUri)
    {
        // The superclass decodes the URI into a drawable, which is read back and wrapped like any
        // other drawable.
        super.setImageURI(paramUri);
        setImageDrawable(getDrawable());
    }

    public void setScaleType(ImageView.ScaleType paramScaleType)
    {
        if (mScaleType != paramScaleType)
        {
            mScaleType = paramScaleType;
            super.setScaleType(mScaleType);
            updateDrawableAttrs();
            // false reuses the existing background wrapper instead of wrapping it again.
            updateBackgroundDrawableAttrs(false);
            invalidate();
        }
    }

    public float getCornerRadius(int paramInt)
    {
        // The key must be 1, 2, 4 or 8; any other key makes the SparseArray lookup return null,
        // and unboxing that throws.
        return (mCornerRadii.get(paramInt)).floatValue();
    }

    public void render(Object paramObject, IRenderListener paramIRenderListener)
    {
        // Any other object is ignored without touching the current state or listener.
        if (!(paramObject instanceof AnyImageViewParam))
        {
            return;
        }

        this.mParam = (AnyImageViewParam)paramObject;
        this.mRenderListener = paramIRenderListener;
        if (!AnyImageViewManager.IS_ADAPT_URL)
        {
            renderView();
            return;
        }

        // Either dimension at zero defers the render; the height is set only by onSizeChanged, so
        // with adaptation on, a render before the first size change always waits.
        if (this.mWidth == 0 || mHeight == 0)
        {
            this.mDelayed = true;
        }
        else
        {
            renderView();
        }
    }

    public void setBorderColor(ColorStateList paramColorStateList)
    {
        // equals is called on the current list, which is never null, so a null argument passes
        // this check and becomes the default color.
        if (roundBorderColor.equals(paramColorStateList))
        {
            return;
        }

        roundBorderColor = paramColorStateList == null ? ColorStateList.valueOf(-16777216) : paramColorStateList;

        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        // A new color has nothing to show unless the border width is positive, so no redraw is
        // requested otherwise.
        if (roundBorderWidth > 0.0f)
        {
            invalidate();
        }
    }

    public void setBorderWidth(float paramFloat)
    {
        if (roundBorderWidth == paramFloat)
        {
            return;
        }

        roundBorderWidth = paramFloat;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public void setCornerRadius(int paramInt, float paramFloat)
    {
        // Same key rule as getCornerRadius: a key other than 1, 2, 4 or 8 throws here.
        if ((mCornerRadii.get(paramInt)).floatValue() == paramFloat)
        {
            return;
        }

        mCornerRadii.put(paramInt, paramFloat);
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    public void setCornerRadiusDimen(int paramInt1, @DimenRes int paramInt2)
    {
        // Uses the rounded pixel size of the dimension, not its float value.
        setCornerRadius(paramInt1, getResources().getDimensionPixelSize(paramInt2));
    }

    /**
     * Arguments run top-left, top-right, bottom-left, bottom-right, unlike the key order 1, 2, 4,
     * 8 that updateAttrs uses; the check below maps each argument by its key.
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight)
    {
        // The same four values again skip the update and redraw.
        if ((mCornerRadii.get(1)).floatValue() == topLeft &&
                (mCornerRadii.get(2)).floatValue() == topRight &&
                (mCornerRadii.get(4)).floatValue() == bottomRight &&
                (mCornerRadii.get(8)).floatValue() == bottomLeft)
        {
            return;
        }

        mCornerRadii.put(1, topLeft);
        mCornerRadii.put(2, topRight);
        mCornerRadii.put(8, bottomLeft);
        mCornerRadii.put(4, bottomRight);

        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }
}
