/*
 * Shared string constants: the database file name, storage keys for upgrade data and the APK path,
 * the download folder name, and Chinese status texts for the install flow (MD5 generation failed,
 * install starting, unsupported app type).
 */
package com.milavan.wenger_base.databases;

public class Constants {


    public static final String KEY_APP_UPGRADE_URL = "key_app_upgrade_url";

    // 数据库的名字
    public static final String DATABASES_NAME    = "wenger-data.db";
    public static final String KEY_APP_OSS_TASK_INFO    = "key_app_oss_task_info";
    public static final String KEY_APP_FILE_PATH        = "key_apk_file_path";
    public static final String KEY_APP_UPDATE_CONFIG_INFO   = "key_app_update_config_info";

    //APK下载存放的文件夹
    public static final String ROOT_PATH = "Download";

    //提示信息
    public static final String ERROR_GENERATE_MD5       = "生成安装包md5失败";
    public static final String START_INSTALL_APP        = "开始执行安装";
    public static final String ERROR_NO_SUPPORT_APP_TYPE= "不支持的应用类型";


}
