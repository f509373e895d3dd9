/*
 * Plain data record for one app version update, filled through setters or by JSON mapping. Every
 * setter returns this, so calls chain, as in new
 * VersionInfoEntity().setEditionCodeAndroid(5).setUpgradeType(1). Unset fields stay null or 0.
 */
package com.xuexiang.xupdate.entity;

public class VersionInfoEntity {
    /**
     * 版本编码
     */
    private String editionCode;

    /**
     * 版本号
     */
    private int editionCodeAndroid;

    /**
     * 升级内容
     */
    private String upgradeMsg;

    /**
     * APK文件地址
     */
    private String downloadUrl;

    /**
     * 创建日期
     */
    private String createTime;

    /**
     * 升级类型
     */
    private int upgradeType;

    /**
     * apk大小
     */
    private long apkSize;

    /**
     * md5校验码
     */
    private String apkMd5;

    /**
     * Null until set.
     */
    public String getApkMd5() {
        return apkMd5;
    }

    public VersionInfoEntity setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
        return this;
    }

    /**
     * Primitive long, so 0 rather than null when absent.
     */
    public long getApkSize() {
        return apkSize;
    }

    /**
     * Chainable like the other setters, returning this.
     */
    public VersionInfoEntity setApkSize(long apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public String getEditionCode() {
        return editionCode;
    }

    /**
     * editionCode is text, kept apart from the int editionCodeAndroid.
     */
    public VersionInfoEntity setEditionCode(String editionCode) {
        this.editionCode = editionCode;
        return this;
    }

    public int getEditionCodeAndroid() {
        return editionCodeAndroid;
    }

    /**
     * A plain int, so 0 when never set.
     */
    public VersionInfoEntity setEditionCodeAndroid(int editionCodeAndroid) {
        this.editionCodeAndroid = editionCodeAndroid;
        return this;
    }

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public VersionInfoEntity setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public VersionInfoEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public VersionInfoEntity setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    /**
     * Primitive int with no range check; any value is stored.
     */
    public VersionInfoEntity setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
        return this;
    }

    @Override
    public String toString() {
        // Prints six of the eight fields, leaving out apkSize and apkMd5, and quotes the int
        // editionCodeAndroid, so an empty entity shows editionCode='null', editionCodeAndroid='0'
        // and upgradeType=0.
        return "VersionInfoEntity{" +
                "editionCode='" + editionCode + '\'' +
                ", editionCodeAndroid='" + editionCodeAndroid + '\'' +
                ", upgradeMsg='" + upgradeMsg + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", upgradeType=" + upgradeType +
                '}';
    }
}
