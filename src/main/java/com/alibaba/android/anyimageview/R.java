package com.alibaba.android.anyimageview;

public final class R {
    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int anyActualImageScaleType = 2130968642;

        public static final int anyBackgroundImage = 2130968643;

        public static final int anyFadeDuration = 2130968644;

        public static final int anyFailureImage = 2130968645;

        public static final int anyFailureImageScaleType = 2130968646;

        public static final int anyMutateBackground = 2130968647;

        public static final int anyOverlayImage = 2130968648;

        public static final int anyPlaceholderImage = 2130968649;

        public static final int anyPlaceholderImageScaleType = 2130968650;

        public static final int anyPressedStateOverlayImage = 2130968651;

        public static final int anyProgressBarAutoRotateInterval = 2130968652;

        public static final int anyProgressBarImage = 2130968653;

        public static final int anyProgressBarImageScaleType = 2130968654;

        public static final int anyRetryImage = 2130968655;

        public static final int anyRetryImageScaleType = 2130968656;

        public static final int anyRoundAsCircle = 2130968657;

        public static final int anyRoundBottomLeft = 2130968658;

        public static final int anyRoundBottomRight = 2130968659;

        public static final int anyRoundTopLeft = 2130968660;

        public static final int anyRoundTopRight = 2130968661;

        public static final int anyRoundWithOverlayColor = 2130968662;

        public static final int anyRoundedCornerRadius = 2130968663;

        public static final int anyRoundingBorderColor = 2130968664;

        public static final int anyRoundingBorderWidth = 2130968665;

        public static final int anyViewAspectRatio = 2130968666;

    }

    public static final class id {

        private id() {
        }

        public static final int center = 2131296797;

        public static final int centerCrop = 2131296798;

        public static final int centerInside = 2131296799;

        public static final int fitCenter = 2131297393;

        public static final int fitEnd = 2131297394;

        public static final int fitStart = 2131297395;

        public static final int fitXY = 2131297397;

        public static final int focusCrop = 2131297425;

        public static final int matrix = 2131297877;

        public static final int none = 2131298045;

    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131820840;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AnyViewImageView = {2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666};

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyActualImageScaleType}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see
         * com.alibaba.android.anyimageview.R.attr#anyActualImageScaleType
         */
        public static final int AnyViewImageView_anyActualImageScaleType = 0;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyBackgroundImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyBackgroundImage
         */
        public static final int AnyViewImageView_anyBackgroundImage = 1;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyFadeDuration}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyFadeDuration
         */
        public static final int AnyViewImageView_anyFadeDuration = 2;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyFailureImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyFailureImage
         */
        public static final int AnyViewImageView_anyFailureImage = 3;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyFailureImageScaleType}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyFailureImageScaleType
         */
        public static final int AnyViewImageView_anyFailureImageScaleType = 4;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyMutateBackground}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyMutateBackground
         */
        public static final int AnyViewImageView_anyMutateBackground = 5;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyOverlayImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyOverlayImage
         */
        public static final int AnyViewImageView_anyOverlayImage = 6;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyPlaceholderImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyPlaceholderImage
         */
        public static final int AnyViewImageView_anyPlaceholderImage = 7;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyPlaceholderImageScaleType}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyPlaceholderImageScaleType
         */
        public static final int AnyViewImageView_anyPlaceholderImageScaleType = 8;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyPressedStateOverlayImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyPressedStateOverlayImage
         */
        public static final int AnyViewImageView_anyPressedStateOverlayImage = 9;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyProgressBarAutoRotateInterval}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyProgressBarAutoRotateInterval
         */
        public static final int AnyViewImageView_anyProgressBarAutoRotateInterval = 10;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyProgressBarImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyProgressBarImage
         */
        public static final int AnyViewImageView_anyProgressBarImage = 11;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyProgressBarImageScaleType}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyProgressBarImageScaleType
         */
        public static final int AnyViewImageView_anyProgressBarImageScaleType = 12;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRetryImage}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRetryImage
         */
        public static final int AnyViewImageView_anyRetryImage = 13;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRetryImageScaleType}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRetryImageScaleType
         */
        public static final int AnyViewImageView_anyRetryImageScaleType = 14;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundAsCircle}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundAsCircle
         */
        public static final int AnyViewImageView_anyRoundAsCircle = 15;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundBottomLeft}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundBottomLeft
         */
        public static final int AnyViewImageView_anyRoundBottomLeft = 16;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundBottomRight}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundBottomRight
         */
        public static final int AnyViewImageView_anyRoundBottomRight = 17;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundTopLeft}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundTopLeft
         */
        public static final int AnyViewImageView_anyRoundTopLeft = 18;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundTopRight}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundTopRight
         */
        public static final int AnyViewImageView_anyRoundTopRight = 19;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundWithOverlayColor}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundWithOverlayColor
         */
        public static final int AnyViewImageView_anyRoundWithOverlayColor = 20;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundedCornerRadius}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundedCornerRadius
         */
        public static final int AnyViewImageView_anyRoundedCornerRadius = 21;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundingBorderColor}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundingBorderColor
         */
        public static final int AnyViewImageView_anyRoundingBorderColor = 22;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyRoundingBorderWidth}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyRoundingBorderWidth
         */
        public static final int AnyViewImageView_anyRoundingBorderWidth = 23;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.alibaba.android.anyimageview.R.attr#anyViewAspectRatio}
         * attribute's value can be found in the {@link #AnyViewImageView}
         * array.
         *
         * @see com.alibaba.android.anyimageview.R.attr#anyViewAspectRatio
         */
        public static final int AnyViewImageView_anyViewAspectRatio = 24;

    }
}
