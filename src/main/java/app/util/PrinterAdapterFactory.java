/*
 * Chooses a print adapter from the station channel, through one shared instance.
 */
package app.util;

import com.milavan.station.common_business.printer.XingYeAdsAdapter;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

/**
 * <br/>
 * 不同通道选择不同的打印方式
 */
public class PrinterAdapterFactory {

    private static final PrinterAdapterFactory INSTANCE = new PrinterAdapterFactory();

    private TypeSelectListener adapter = null;

    private PrinterAdapterFactory(){
    }

    public static PrinterAdapterFactory getInstance(){
        return INSTANCE;
    }

    /**
     * Channel "2" selects XingYeAdsAdapter, and every other channel, "17" included, selects
     * PrintAdsHandler. A new candidate is built on each call.
     */
    public TypeSelectListener getAdapter() {
        final String firstCode = String.valueOf(StationAndDeviceInfoUtils.getInstance().getStationChannel());
        TypeSelectListener tempAdapter = null;
        if ("2".equals(firstCode)){
            tempAdapter = new XingYeAdsAdapter();
        } else if ("17".equals(firstCode)) {
            tempAdapter = new PrintAdsHandler();
        } else {
            tempAdapter = new PrintAdsHandler();
        }
        // Replaces the cached adapter only when the class differs, so repeated calls for the same
        // channel return the first instance and discard the new one.
        if (adapter == null){
            adapter = tempAdapter;
        }else {
            if (tempAdapter.getClass() != adapter.getClass()){
                adapter = tempAdapter;
            }
        }
        return adapter;
    }
}
