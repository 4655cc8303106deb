/*
 * Translates camera option enums into integer codes for camera2 capture requests, and turns codes
 * read back from the camera into enums. Facing, white balance and HDR use fixed static maps, read
 * forward with get() and backward through a linear scan. Flash is built by switch statements
 * instead, because one flash setting needs an auto-exposure mode paired with a flash mode. The
 * singleton holds no state of its own, since every table is static.
 */
package app.util;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.camera2.controls.Facing;
import com.milavan.camera2.controls.Flash;
import com.milavan.camera2.controls.Hdr;
import com.milavan.camera2.controls.WhiteBalance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraParamMapper {

  private static CameraParamMapper instance;
  private static final Map<Facing, Integer> facingCodes = new HashMap<>();
  private static final Map<WhiteBalance, Integer> whiteBalanceCodes = new HashMap<>();
  private static final Map<Hdr, Integer> hdrCodes = new HashMap<>();

  static {
    facingCodes.put(Facing.BACK, 1);
    facingCodes.put(Facing.FRONT, 0);

    whiteBalanceCodes.put(WhiteBalance.AUTO, 1);
    whiteBalanceCodes.put(WhiteBalance.CLOUDY, 6);
    whiteBalanceCodes.put(WhiteBalance.DAYLIGHT, 5);
    whiteBalanceCodes.put(WhiteBalance.FLUORESCENT, 3);
    whiteBalanceCodes.put(WhiteBalance.INCANDESCENT, 2);

    hdrCodes.put(Hdr.OFF, 0);
    hdrCodes.put(Hdr.ON, 18);
  }

  private CameraParamMapper() { }

  /**
   * Creates the instance lazily on the first call and reuses it after that.
   */
  public static CameraParamMapper getInstance() {
    if (instance == null) {
      instance = new CameraParamMapper();
    }
    return instance;
  }

  @Nullable
  private <C extends CameraControl, T> C findKeyByValue(@NonNull Map<C, T> map, @NonNull T value) {
    for (C key : map.keySet()) {
      if (value.equals(map.get(key))) {
        return key;
      }
    }
    return null;
  }

  /**
   * The map entry is unboxed, so a Facing with no entry makes get() return null and the unboxing
   * throw NullPointerException; the HDR and white balance getters behave the same way.
   */
  public int getFacingCode(@NonNull Facing facing) {
    return facingCodes.get(facing);
  }

  @NonNull
  public List<Pair<Integer, Integer>> getFlashCodes(@NonNull Flash flash) {
    List<Pair<Integer, Integer>> codes = new ArrayList<>();

    switch (flash) {
      case OFF:
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_ON, CaptureRequest.FLASH_MODE_OFF));
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_OFF, CaptureRequest.FLASH_MODE_OFF));
        break;

      case ON:
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH, CaptureRequest.FLASH_MODE_OFF));
        break;

      case TORCH:
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_ON, CaptureRequest.FLASH_MODE_TORCH));
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_OFF, CaptureRequest.FLASH_MODE_TORCH));
        break;

      case AUTO:
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, CaptureRequest.FLASH_MODE_OFF));
        codes.add(new Pair<>(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE, CaptureRequest.FLASH_MODE_OFF));
        break;
    }

    return codes;
  }

  public int getHdrCode(@NonNull Hdr hdr) {
    return hdrCodes.get(hdr);
  }

  public int getWhiteBalanceCode(@NonNull WhiteBalance whiteBalance) {
    return whiteBalanceCodes.get(whiteBalance);
  }

  @Nullable
  public Facing getFacingForCode(int code) {
    return findKeyByValue(facingCodes, code);
  }

  @NonNull
  public Set<Flash> getFlashesForCode(int code) {
    Set<Flash> flashes = new HashSet<>();

    switch (code) {
      case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
      case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
        flashes.add(Flash.AUTO);
        break;

      case CaptureRequest.CONTROL_AE_MODE_ON:
      case CaptureRequest.CONTROL_AE_MODE_OFF:
        flashes.add(Flash.OFF);
        flashes.add(Flash.TORCH);
        break;

      case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
        flashes.add(Flash.ON);
        break;
    }
    return flashes;
  }

  @Nullable
  public Hdr getHdrForCode(int code) {
    return findKeyByValue(hdrCodes, code);
  }

  @Nullable
  public WhiteBalance getWhiteBalanceForCode(int code) {
    return findKeyByValue(whiteBalanceCodes, code);
  }
}
