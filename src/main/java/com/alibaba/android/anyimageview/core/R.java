package com.alibaba.android.anyimageview.core;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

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
    private id() {}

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
    private string() {}

    public static final int app_name = 2131820840;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AnyViewImageView = new int[] {
      2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653
      , 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665
      , 2130968666
    };

    public static final int AnyViewImageView_anyActualImageScaleType = 0;

    public static final int AnyViewImageView_anyBackgroundImage = 1;

    public static final int AnyViewImageView_anyFadeDuration = 2;

    public static final int AnyViewImageView_anyFailureImage = 3;

    public static final int AnyViewImageView_anyFailureImageScaleType = 4;

    public static final int AnyViewImageView_anyMutateBackground = 5;

    public static final int AnyViewImageView_anyOverlayImage = 6;

    public static final int AnyViewImageView_anyPlaceholderImage = 7;

    public static final int AnyViewImageView_anyPlaceholderImageScaleType = 8;

    public static final int AnyViewImageView_anyPressedStateOverlayImage = 9;

    public static final int AnyViewImageView_anyProgressBarAutoRotateInterval = 10;

    public static final int AnyViewImageView_anyProgressBarImage = 11;

    public static final int AnyViewImageView_anyProgressBarImageScaleType = 12;

    public static final int AnyViewImageView_anyRetryImage = 13;

    public static final int AnyViewImageView_anyRetryImageScaleType = 14;

    public static final int AnyViewImageView_anyRoundAsCircle = 15;

    public static final int AnyViewImageView_anyRoundBottomLeft = 16;

    public static final int AnyViewImageView_anyRoundBottomRight = 17;

    public static final int AnyViewImageView_anyRoundTopLeft = 18;

    public static final int AnyViewImageView_anyRoundTopRight = 19;

    public static final int AnyViewImageView_anyRoundWithOverlayColor = 20;

    public static final int AnyViewImageView_anyRoundedCornerRadius = 21;

    public static final int AnyViewImageView_anyRoundingBorderColor = 22;

    public static final int AnyViewImageView_anyRoundingBorderWidth = 23;

    public static final int AnyViewImageView_anyViewAspectRatio = 24;
  }
}
