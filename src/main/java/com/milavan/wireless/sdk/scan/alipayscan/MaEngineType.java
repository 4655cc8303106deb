/*
 * Maps the scanner's code-type choices onto three scanning back ends: the BQC camera engine type,
 * a ZBar format list and the native QR engine work mode, and tells whether bar codes are
 * supported. Each static method switches on the constant, and DEFAULT is treated like ALL by every
 * one of them.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.support.annotation.NonNull;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.streammedia.qr.QRNativeEngineApi;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * Scan - 码类型
 *
 */
public enum MaEngineType
{
    ALL(0),
    BAR(1),//条形码
    QRCODE(2),//二维码
    DEFAULT(3),

    LOTTERY(4);//彩票
    
    /**
     * Codes 0 to 4 follow declaration order, so they equal the ordinals; nothing here maps a code
     * back to a constant.
     */
    public final int type;
    
    private MaEngineType(int type)
    {
        this.type = type;
    }
    
    public final int getType()
    {
        return type;
    }
    
    /**
     * LOTTERY keeps its own BQC engine type here, while the ZBar and native mappings fall back to
     * their catch-all settings for it.
     */
    public static BQCCameraParam.MaEngineType convert(@NonNull MaEngineType bit)
    {
        switch (bit)
        {
            case DEFAULT:
            case ALL:
                return BQCCameraParam.MaEngineType.ALL;
                
            case BAR:
                return BQCCameraParam.MaEngineType.BAR;
                
            case QRCODE:
                return BQCCameraParam.MaEngineType.QRCODE;
                
            case LOTTERY:
                return BQCCameraParam.MaEngineType.LOTTERY;
                
            default:
                return BQCCameraParam.MaEngineType.ALL;
        }
    }
    
    /**
     * BAR yields a new list of eight one-dimensional formats and QRCODE a new list of QR plus
     * PDF417; the other cases build nothing and share the catch-all list.
     */
    public static List<BarcodeFormat> convertZbar(@NonNull MaEngineType bit)
    {
        List<BarcodeFormat> list = new ArrayList<BarcodeFormat>();
        switch (bit)
        {
            case ALL:
            case DEFAULT:
                // ALL, DEFAULT, LOTTERY and unmatched values return BarcodeFormat.ALL_FORMATS itself rather
                // than the newly built list.
                return BarcodeFormat.ALL_FORMATS;
            case BAR:
                list.add(BarcodeFormat.CODE39);
                list.add(BarcodeFormat.CODE93);
                list.add(BarcodeFormat.CODE128);
                list.add(BarcodeFormat.EAN13);
                list.add(BarcodeFormat.EAN8);
                list.add(BarcodeFormat.UPCE);
                list.add(BarcodeFormat.UPCA);
                list.add(BarcodeFormat.CODABAR);
                return list;
            case QRCODE:
                list.add(BarcodeFormat.QRCODE);
                list.add(BarcodeFormat.PDF417);
                return list;
            case LOTTERY:
                return BarcodeFormat.ALL_FORMATS;
            default:
                return BarcodeFormat.ALL_FORMATS;
        }
    }
    
    /**
     * LOTTERY reports no bar-code support here, even though convertZbar gives it all formats.
     */
    public static boolean supportBarCode(@NonNull MaEngineType bit)
    {
        switch (bit)
        {
            case DEFAULT:
            case ALL:
            case BAR:
                return true;
            case QRCODE:
            case LOTTERY:
                return false;
            default:
                return true;
        }
    }
    
    /**
     * The null check comes before the switch because switching on a null enum throws
     * NullPointerException; null yields ALL_ONED_FIRST, the same as ALL.
     */
    public static QRNativeEngineApi.WorkMode covertIotScanType(@NonNull MaEngineType bit)
    {
        if (bit == null)
            return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
        switch (bit)
        {
            case DEFAULT:
            case ALL:
            case LOTTERY:
                return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
            case BAR:
                return QRNativeEngineApi.WorkMode.ONED;
            case QRCODE:
                return QRNativeEngineApi.WorkMode.QR;
            default:
                return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
        }
    }
}
