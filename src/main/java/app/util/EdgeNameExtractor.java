package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalsania.cnname.algorithm.CNNameRecognizeAlgorithm;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

/**
 * Reads the receiver's name from a waybill picture on the device, with the name recognition
 * algorithm. Initialised on first use; while it is not ready every picture reads as "".
 */
public class EdgeNameExtractor extends BaseEngine<CNNameRecognizeAlgorithm> {

    private EdgeNameExtractor() {
        super(new CNNameRecognizeAlgorithm());
    }

    public static EdgeNameExtractor getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getConfigPath() {
        return "cnname/cn_name_recognize.json";
    }

    /** The algorithm's JSON answer for the picture, or "" when it can't run. */
    public synchronized String extractName(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        if (!isReady()) {
            initSync(StationAndDeviceInfoUtils.getInstance().getApplication());
        }
        if (!isReady() || !NativeLibLoader.loaded) {
            return "";
        }
        try {
            String result = getAlgorithm().CNCVRNameRecognizeProcessJPEG(bitmap);
            return TextUtils.isEmpty(result) ? "" : result;
        } catch (Throwable e) {
            return "";
        }
    }

    private static final class Holder {
        private static final EdgeNameExtractor INSTANCE = new EdgeNameExtractor();
    }
}
