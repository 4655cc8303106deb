/*
 * Exposes file helpers to a hybrid page. Each annotated method parses the call's JSON params into
 * the shared FileParams, checks the field it needs, builds the answer itself or gets it from
 * FileUtils3, and replies once through onSuccessDirect or onFail. The methods keep no state
 * between calls.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.FileUtils3;
import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class FileHybrid implements HybridPlugin {

    @HBMethod
    public void fullPathForFilename(HybridCall call) {
        FileParams params = JSON.parseObject(call.getParams(), FileParams.class);

        StringBuffer buffer = new StringBuffer("file:///android_asset/");

        if (!TextUtils.isEmpty(params.directory)) {
            buffer.append(params.directory);

            // A separator is added only when it is missing, so "img" and "img/" both give exactly
            // one slash before the filename.
            if(!params.directory.endsWith("/")){
                buffer.append("/");
            }

        }
        StringBuffer stringBuffer = buffer.append(params.filename);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fullPath",stringBuffer.toString());
        call.onSuccessDirect(jsonObject.toJSONString());
    }


    @HBMethod
    public void getFileInfo(HybridCall call) {
        FileParams fileParams = JSON.parseObject(call.getParams(), FileParams.class);

        // A missing or empty path fails with code -1 before any file helper runs; removeFile and
        // getFileList repeat this same guard.
        if (TextUtils.isEmpty(fileParams.path)) {
            call.onFail(-1, "path is null");
            return;
        }
        JSON fileInfo = FileUtils3.getFileInfo(fileParams.path);
        // A null from the helper is the only failure signal here; any non-null JSON is passed back
        // unchanged as the success payload.
        if(fileInfo==null){
            call.onFail(-1,"file info error");
            return;
        }
        call.onSuccessDirect(fileInfo.toJSONString());
    }
    /**
     * 刪除文件
     * @param call
     */
    @HBMethod
    public void removeFile(HybridCall call){
        FileParams fileParams = JSON.parseObject(call.getParams(), FileParams.class);

        if (TextUtils.isEmpty(fileParams.path)) {
            call.onFail(-1, "path is null");
            return;
        }
        // Only a null result counts as failure; whatever JSON the helper returns is forwarded as
        // is.
        JSON json=  FileUtils3.deleteWithResult(fileParams.path);
        if(json==null){
            call.onFail(-1,"file delete error");
            return;
        }
        call.onSuccessDirect(json.toJSONString());

    }
    /**
     * 获取文件列表
     * @param call
     */
    @HBMethod
    public void getFileList(HybridCall call) {
        FileParams fileParams = JSON.parseObject(call.getParams(), FileParams.class);
        if (TextUtils.isEmpty(fileParams.path)) {
            call.onFail(-1, "path is null");
            return;
        }
        JSON json=  FileUtils3.listDirectory(fileParams.path);
        if(json==null){
            call.onFail(-1,"get file list error");
            return;
        }

        call.onSuccessDirect(json.toJSONString());

    }
    /**
     * fullPathForFilename reads directory and filename, and the other methods read only path.
     */
    public static class FileParams implements Serializable {
        public String directory;
        public String filename;
        public String path;//文件路径
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
