/*
 * Version check reply; every field is text, including coerce_upgrade and version_num.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 版本检查的返回（/udc2/appversion/checkVersion 的result）
 */
public class VersionResEntity {

    public String version_num; // 最新版本号，如 "1.1"
    public String upgrade_content; // 更新内容
    public String android_url; // apk下载地址
    public String coerce_upgrade; // "1" 强制升级
}
