/*
 * Reads SaaS settings from JVM system properties on every call, so a change to a property applies
 * from the next call.
 */
package com.bcxin.saas.core;

/** 运行时从JVM系统属性读取 */
public class Constants {

    public static String getOaApplicationId() {
        return System.getProperty("saas.oa.application.id", "");
    }

    public static String getUserManagementApplicationId() {
        return System.getProperty("saas.user.management.application.id", "");
    }

    public static String[] getPremiumOaAppMenusExclude() {
        // Splits on commas without trimming, so "P3,G" gives P3 and G, while "P3, G" keeps the
        // space before G.
        return System.getProperty("saas.oa.menus.exclude.premium", "").split(",");
    }

    public static String[] getBasicOaAppMenusExclude() {
        return System.getProperty("saas.oa.menus.exclude.basic", "").split(",");
    }
}
