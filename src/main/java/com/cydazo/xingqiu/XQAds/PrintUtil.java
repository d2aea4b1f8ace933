/*
 * Writes one debug log line per call with the mediation manager's ready and express flags, tagged
 * with Config.TAG; the two methods differ only in the load or show prefix.
 */
package com.cydazo.xingqiu.XQAds;

import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * Logs what an ad's mediation manager tells about it.
 */
public class PrintUtil {
    public static void printLoadInfo(MediationNativeManager manager) {
        Log.d(Config.TAG, "load info: isReady=" + manager.isReady() + ", isExpress=" + manager.isExpress());
    }

    public static void printShowInfo(MediationNativeManager manager) {
        Log.d(Config.TAG, "show info: isReady=" + manager.isReady() + ", isExpress=" + manager.isExpress());
    }
}
