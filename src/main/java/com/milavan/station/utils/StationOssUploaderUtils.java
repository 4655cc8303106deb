/*
 * Builds the path and name options for a file upload and hands them, with a business type and the
 * callback, to the shared UploadManager. The overloads differ in how the path is made: taken as
 * given, or built from a folder, the station id and the day as yyyy-MM-dd, where the file name
 * also gets the current time in milliseconds as a prefix. The two-argument uploadFile sends a
 * trace text file under a fixed business type.
 */
package com.milavan.station.utils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.upload.UploadManager;
import com.uploader.export.b_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StationOssUploaderUtils {
    /**
     * Folder and file name go through unchanged under the default business type.
     */
    public static void uploadFile(String file, String folderName, String fileName, b_2 callback){

        Map<String,String> option = new HashMap<String, String>();
        option.put("path", folderName);
        option.put("name", fileName);

        UploadManager.getInstance().upload(InputParamKeys.UPLOAD_BIZ_TYPE, file,option,  callback);
    }
    public static void upload(String file, String bizType, String folderName, String fileName, b_2 callback){

        Map<String,String> option = new HashMap<String, String>();
        // No separator is added between folder and station id, so the folder must end with its own
        // '/': folder "img/" and station "88" give "img/88/" followed by the date.
        option.put("path",folderName + StationUtils.getStationId() + "/" + DateUtils.getDate2Str("yyyy-MM-dd",new Date(System.currentTimeMillis())));
        // The millisecond prefix gives repeated uploads of one file name different names, unless
        // two happen in the same millisecond.
        option.put("name", System.currentTimeMillis() + fileName);

        UploadManager uploadManager = UploadManager.getInstance();

        uploadManager.upload(bizType, file,option,  callback);
    }

    /**
     * Same path and name building as the overload above, with the default business type.
     */
    public static void upload(String file, String folderName, String fileName, b_2 callback){

        Map<String,String> option = new HashMap<String, String>();
        option.put("path",folderName + StationUtils.getStationId() + "/" + DateUtils.getDate2Str("yyyy-MM-dd",new Date(System.currentTimeMillis())));
        option.put("name", System.currentTimeMillis() + fileName);

        UploadManager.getInstance().upload(InputParamKeys.UPLOAD_BIZ_TYPE, file,option,  callback);
    }

    public static void uploadFile(String file, b_2 callback){
        // Falls back to "-1" when no station info or id is loaded, unlike
        // StationUtils.getStationId, which gives "0".
        String stationId = MilavanRuntime.getInstance().getStationInfo() != null && MilavanRuntime.getInstance().getStationInfo().getStationId() != null ? MilavanRuntime.getInstance().getStationInfo().getStationId() : "-1";
        String folderName = "trace" + "/" + DateUtils.getDate2ymdStr(new Date()) + "/" + stationId;

        // The name depends only on the device token, so uploads from one device on one day share a
        // path and name.
        String fileName = "trace_" + StationDeviceUtils.getDeviceToken() + ".txt";

        Map<String,String> option = new HashMap<String, String>();
        option.put("path", folderName);
        option.put("name", fileName);

        UploadManager uploadManager = UploadManager.getInstance();

        uploadManager.upload("station_oss", file, option,  callback);
    }
}
