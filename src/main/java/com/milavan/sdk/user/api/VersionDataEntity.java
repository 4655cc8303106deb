/*
 * Payload of the version check: whether an update and a forced update are needed, where to
 * download, the latest version and its description, and the server's current time.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataEntity implements ApiModel {

    private static final long serialVersionUID = 5885489607793032464L;

    @JSONField(name = "need_update")
    public boolean needUpdate;
    @JSONField(name = "download_url")
    public String  downloadUrl;
    @JSONField(name = "latest_version")
    public String  latestVersion;
    @JSONField(name = "update_description")
    public String  updateDescription;
    @JSONField(name = "need_force_update")
    public boolean needForceUpdate;
    @JSONField(name = "current_server_time")
    public long    currentServerTime;
}
