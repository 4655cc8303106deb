/*
 * Picks a CamcorderProfile for a camera from a requested video size. A fixed table maps seven
 * standard resolutions to quality constants. getClosestProfile orders those resolutions by how far
 * their pixel area is from the requested area, and returns the first quality the camera reports
 * having. getProfileForId parses a text camera id before delegating.
 */
package app.util;

import android.annotation.SuppressLint;
import android.media.CamcorderProfile;

import androidx.annotation.NonNull;

import com.milavan.camera2.CameraLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将相机的分辨率映射成打开的相机的录像质量对象
 */
public class CamcorderProfileResolver {

    private static final CameraLogger logger = CameraLogger.a(CamcorderProfileResolver.class.getSimpleName());

    /**
     * Filled once by the static block below and only read afterwards, so it holds exactly the
     * seven entries listed there.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Dimension, Integer> resolutionProfiles = new HashMap<>();

    static {
        resolutionProfiles.put(new Dimension(176, 144), CamcorderProfile.QUALITY_QCIF);
        resolutionProfiles.put(new Dimension(320, 240), CamcorderProfile.QUALITY_QVGA);
        resolutionProfiles.put(new Dimension(352, 288), CamcorderProfile.QUALITY_CIF);
        resolutionProfiles.put(new Dimension(720, 480), CamcorderProfile.QUALITY_480P);
        resolutionProfiles.put(new Dimension(1280, 720), CamcorderProfile.QUALITY_720P);
        resolutionProfiles.put(new Dimension(1920, 1080), CamcorderProfile.QUALITY_1080P);
        resolutionProfiles.put(new Dimension(3840, 2160), CamcorderProfile.QUALITY_2160P);
    }

    /**
     * 得到对应分辨率里面的 录像质量
     *
     * @param cameraId camera 的id
     * @param size     录像的分辨率
     * @return 录像质量对象
     */
    @NonNull
    public static CamcorderProfile getClosestProfile(int cameraId, @NonNull Dimension size) {
        // 获取最近的配置
        final long area = (long) size.getWidth() * size.getHeight();
        List<Dimension> sizes = new ArrayList<>(resolutionProfiles.keySet());
        // 排序
        Collections.sort(sizes, new Comparator<Dimension>() {
            @Override
            public int compare(Dimension o1, Dimension o2) {
                final long a1 = (long) o1.getWidth() * o1.getHeight();
                final long a2 = (long) o2.getWidth() * o2.getHeight();
                final long diff1 = Math.abs(a1 - area);
                final long diff2 = Math.abs(a2 - area);
                // Nearest area comes first. Example: a 1280x960 request (1,228,800 px) gives 720P
                // a difference of 307,200, 1080P 844,800 and 480P 883,200, so 720P is tried first.
                // Equal differences keep the key set's order, since Collections.sort is stable.
                return diff1 < diff2 ? -1 : diff1 == diff2 ? 0 : 1;
            }
        });

        // Takes the first quality this camera supports. If none of the seven is supported,
        // QUALITY_LOW is returned.
        while (sizes.size() > 0) {
            Dimension s = sizes.remove(0);
            int quality = resolutionProfiles.get(s);
            if (CamcorderProfile.hasProfile(cameraId, quality)) {
                return CamcorderProfile.get(cameraId, quality);
            }
        }
        return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
    }

    /**
     * 根据字符串形式的id和分辨率, 得到最近的Profile
     */
    @NonNull
    public static CamcorderProfile getProfileForId(@NonNull String cameraId, @NonNull Dimension dimension) {
        try {
            return getClosestProfile(Integer.parseInt(cameraId), dimension);
        } catch (NumberFormatException e) {
            logger.h("NumberFormatException for Camera2 id:", cameraId);
            // The single-argument overload targets the device's first back-facing camera, not the
            // requested one, and ignores the requested size.
            return CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }
    }
}
