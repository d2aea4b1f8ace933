/*
 * Holds the shared log tag and debug flag for the ad package. DEBUG is passed to the ad SDK config
 * in TTAdManagerHolder.buildConfig.
 */
package com.cydazo.xingqiu.XQAds;

public interface Config {
    public static final String TAG = "xqapp.xqads";
    public static final Boolean DEBUG = false;
}
