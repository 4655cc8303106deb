/*
 * Reports the outcome of identifying a package, found either by a data-centre lookup or by OCR. It
 * holds a success flag, package info, an Error with code and message, and optional image data with
 * a region rect. All values are fixed by the single constructor and only read afterwards, though
 * Error keeps its own setters. toString joins the values with underscores into a one-line summary.
 */
package com.milavan.station.ocr.model;

import android.graphics.Rect;

public class PackageIdentifyResult {

    private boolean success;
    private PackageIdentifyMethod method;
    private PackageInfo packageInfo;
    private Error error;
    private Rect rect;

    private String imageBase64;
    /**
     * getImageByteArray returns this same array, so the caller and this object share it.
     */
    private byte[] imageByteArray;
    private String imgPath;

    public PackageIdentifyResult(boolean success, PackageIdentifyMethod method, PackageInfo packageInfo, Error error,
                                 String imgPath,String imageBase64, byte[] imageByteArray, Rect rect){
        this.success = success;
        this.method = method;
        this.packageInfo = packageInfo;
        this.error = error;
        this.imageBase64 = imageBase64;
        this.imageByteArray = imageByteArray;
        this.rect = rect;
        this.imgPath = imgPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public PackageIdentifyMethod getMethod() {
        return method;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public Error getError() {
        return error;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Rect getRect() {
        return rect;
    }

    public static class Error {

        private String code;
        private String msg;

        public Error(String code, String msg){
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public enum PackageIdentifyMethod {

        /**
         * getName returns the label given here, "DataCenter" or "OCR", which differs from the
         * enum's built-in name().
         */
        DATA_CENTER(0, "DataCenter"),
        OCR         (1, "OCR");

        private int code;
        private String name;

        PackageIdentifyMethod(int code, String name){
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName(){
            return name;
        }

    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(success))
                .append("_").append(method.name)
                .append("_");
        if(packageInfo != null){
            sb.append(packageInfo.toString());
            sb.append("_");
        }
        if(error != null){
            if(error.code != null){
                sb.append(error.code).append("_");
            }
            if(error.msg != null){
                sb.append(error.msg);
            }
        }

        return sb.toString();
    }
}
