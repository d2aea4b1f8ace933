package com.cydazo.xingqiu.XQAds

import android.content.Context
import android.util.Log
import com.cydazo.xingqiu.MainApplication

/**
 * Detail ad view: a feed view that takes the detail media id and fills the detail cache.
 */
class XQDetailAdView(context: Context) : XQFeedAdView(context, true) {
    /**
     * Runs after XQFeedAdView's constructor, so these values override whatever the feed view set.
     */
    init {
        val xqApplication = context.applicationContext as MainApplication
        mediaId = xqApplication.mediaIdDetail
        adName = DETAIL
        adNameStr = "DETAIL"
        // Shares the application's list, so this view draws on the same cache the detail ads are
        // preloaded into.
        adCacheList = xqApplication.unusedDetailAdSet
        Log.i(TAG, "init - 初始化广告组件: DETAIL. mediaId=$mediaId")
    }
}
