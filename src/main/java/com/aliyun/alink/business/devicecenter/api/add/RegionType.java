/*
 * Lists the fixed server regions, each pairing an index with a region id, plus one DYNAMIC_REGION
 * slot that createExtendRegionType fills in at run time; getRegionTypeByRegionId looks a region up
 * by its id string.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import android.text.TextUtils;

/**
 * 支持的region列表
 */
public enum RegionType {
    SHANGHAI(0, "cn-shanghai"), //上海
    SINGAPORE(1, "ap-southeast-1"), //新加坡
    JAPAN(2, "ap-northeast-1"), //日本
    AMERICA(3, "us-east-1"), //美国
    GERMANY(4, "eu-central-1"), //德国
    /**
     * 可扩展类型，用来扩展其他region
     */
    DYNAMIC_REGION(255, null);

    /**
     * Not final, because createExtendRegionType rewrites both fields on DYNAMIC_REGION.
     */
    private int regionIndex = -1;
    private String regionName = null;

    private static final String TAG = "RegionType";

    RegionType(int index, String name) {
        this.regionIndex = index;
        this.regionName = name;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    public String getRegionId() {
        return regionName;
    }

    /**
     * 提供扩展类型
     */
    public static RegionType createExtendRegionType(int index, String name) {
        com.aliyun.alink.business.devicecenter.a.a(TAG, "createExtendRegionType() called with: id = [" + index + "], name = [" + name + "]");

        // With six constants the bound is 5, so indexes 0 to 4, held by the fixed regions, are
        // rejected and 5 or more is accepted; e.g. 4 returns null and 7 passes.
        if (index < 0 || index < RegionType.values().length - 1) {
            com.aliyun.alink.business.devicecenter.a.c(TAG, "id should not be same with defines regions.");
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            com.aliyun.alink.business.devicecenter.a.c(TAG, "region name could not be null.");
            return null;
        }

        // No new constant is made: the shared DYNAMIC_REGION is rewritten, so every earlier
        // reference to it sees the latest index and name.
        RegionType regionType = DYNAMIC_REGION;
        regionType.regionIndex = index;
        regionType.regionName = name;
        return regionType;
    }

    /**
     * 根据regionId获取RegionType
     */
    public static RegionType getRegionTypeByRegionId(String regionId) {
        if (TextUtils.isEmpty(regionId)) {
            return null;
        }

        // DYNAMIC_REGION starts with a null name, so it matches only after createExtendRegionType
        // has set one.
        RegionType[] typeList = RegionType.values();
        for (RegionType item : typeList) {
            if (item != null && regionId.equals(item.getRegionId())) {
                return item;
            }
        }

        return null;
    }

}
