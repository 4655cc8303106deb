// Stand-in for the update center SDK's hot-patch description: the patch the server or an ACCS
// message names (version, download url, checksum), kept as given.
package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

public class PatchInfo {
    public String version;
    public String url;
    public String md5;
    public long size;
    public String beta;

    public static PatchInfo create(JSONObject json) {
        if (json == null) {
            return null;
        }
        PatchInfo info = new PatchInfo();
        info.version = json.getString("version");
        info.url = json.getString("url");
        info.md5 = json.getString("md5");
        Long size = json.getLong("size");
        info.size = size == null ? 0 : size;
        info.beta = json.getString("beta");
        return info;
    }

    @Override
    public String toString() {
        return "PatchInfo{version=" + version + ", url=" + url + ", md5=" + md5 + ", size=" + size + "}";
    }
}
