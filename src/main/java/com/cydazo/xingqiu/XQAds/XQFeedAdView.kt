/*
 * Shows one ad inside a React Native view and reports the ad's rendered height back to JavaScript
 * as an onAdDidRendered event. loadNativeAds first takes an ad from a list held by
 * MainApplication, which every instance shares. If that list is empty afterwards,
 * loadNativeAdsFromSP asks the ad SDK for one more ad and adds every ready, express ad to the
 * list. showExpressView renders the ad, puts its view into an inner container, sends the height,
 * and records the key when the user dismisses the ad.
 */
package com.cydazo.xingqiu.XQAds

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.cydazo.xingqiu.MainApplication

/**
 * The context must be the application's MainApplication, and a ThemedReactContext when showing,
 * because both casts are made without checks.
 */
open class XQFeedAdView(context: Context) : FrameLayout(context) {
    /**
     * Becomes true once this view has shown an ad, so a later successful load leaves its ads in
     * the shared list instead of replacing the shown one.
     */
    private var adLoaded: Boolean = false
    /**
     * A null or empty key marks a load that only fills the shared list, as done by the detail
     * preloader.
     */
    protected var adKey: String? = null
    protected var adWidth = 0
    private val flContent: FrameLayout
    val TAG = "xqapp.XQFeedAdView"
    protected val FEED = 1
    protected val DETAIL = 2
    protected var mediaId: String? = null
    /**
     * This is the same list object as the application's unusedFeedAdSet, so taking an ad here
     * removes it for every other instance.
     */
    protected var adCacheList: MutableList<TTFeedAd>

    var inChild: Boolean = false

    init {
        val xqApplication = context.applicationContext as MainApplication
        mediaId = xqApplication.mediaIdFeed
        if (!inChild) {
            Log.i(TAG, "init - 初始化广告组件: FEED. mediaId=$mediaId")
        }
        // The ad view goes into this child rather than into the outer view, so removeAdView can
        // clear only the ad.
        flContent = FrameLayout(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        addView(flContent, layoutParams)

        adCacheList = xqApplication.unusedFeedAdSet
    }

    /**
     * Load callbacks compare this with FEED or DETAIL to choose which application preloader slot
     * to clear and whether to show an ad.
     */
    protected var adName = FEED
    protected var adNameStr = "FEED"

    constructor(context: Context, inChild: Boolean) : this(context) {
        this.inChild = inChild
    }

    /**
     * The width is in dp: it is converted to pixels for the image size and used as the target
     * width when scaling the height from a measured view.
     */
    fun setAdWidth2(adWidth: Int){
        Log.d(TAG, "setAdWidth: adWidth=$adWidth")
        this.adWidth = adWidth
    }

    /**
     * Each return below leaves the view empty without any event. If the key was dismissed earlier,
     * closedAdKeys stops it from being shown again.
     */
    fun loadNativeAds(adKey: String) {
        Log.d(TAG, "loadNativeAds: 加载广告,adKey=$adKey")
        this.adKey = adKey
        val xqApplication = context.applicationContext as MainApplication

        if (!xqApplication.adSDKInited) {
            Log.i(TAG, "广告SDK尚未初始化， adKey=$adKey")
            return
        }
        if (xqApplication.closedAdKeys.contains(adKey)) {
            Log.i(TAG, "当前广告已被隐藏， adKey=$adKey")
            return
        }
        if (mediaId.isNullOrBlank()) {
            Log.i(TAG, "广告SDK初始化异常， mediaId=null")
            return
        }
        // For example, with two cached ads this shows the first and leaves one, so no fetch
        // starts; with one cached ad it shows it and the empty list triggers a fetch.
        if (adCacheList.size > 0) {
            Log.i(TAG, "loadNativeAds:从缓存加载广告,adKey=$adKey（分配缓存中的新广告）")
            val tTFeedAd = adCacheList[0]
            adCacheList.remove(tTFeedAd)
            adLoaded = true
            showAd(tTFeedAd)
        } else {
            Log.i(TAG, "loadNativeAds:从缓存加载广告-Missing,adKey=$adKey")
        }
        if (adCacheList.size < 1) {
            loadNativeAdsFromSP()
        }

        // 在Feed广告中预加载Detail广告
        if (xqApplication.unusedDetailAdSet.size == 0
            && adName == FEED) {
            // This runs only from a FEED view and only while no detail ad is cached, so detail ads
            // get ready before a detail page asks for them.
            val t = Thread(preloadDetailAds)
            t.start()
        }
    }

    /**
     * Stores the new detail view in the application as its detail preloader, then starts a keyless
     * load at the configured detail width. That load clears the slot again when it finishes.
     */
    private val preloadDetailAds = Runnable {
        Log.i(TAG, "预缓存详情页广告")
        val xqDetailAdView = XQDetailAdView(context)
        val xqApplication = context.applicationContext as MainApplication
        xqApplication.adDetailPreloader = xqDetailAdView
        xqDetailAdView.setAdWidth2(xqApplication.detailAdWidth)
        xqDetailAdView.loadNativeAdsFromSP()
    }

    fun loadNativeAdsFromSP() {
        Log.i(TAG, "loadNativeAdsFromSP: 从后台加载" + adNameStr + "广告,adKey=" + adKey +
                ", mediaId=" + mediaId + ", adWidth=" + adWidth + ", count=" + "2")
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // Asks for one preloaded ad. The image width is adWidth converted from dp to px, and a
        // height of 0 leaves the height open.
        val adSlot = AdSlot.Builder()
                .setCodeId(mediaId)
                .setImageAcceptedSize(UIUtils.dip2px(context, adWidth.toFloat()), 0)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build()
        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "广告加载出错, code = $code msg = $message")
                // A view that has a key keeps the preloader slots untouched; only keyless preload
                // loads clear their slot on failure.
                if (adKey != null && adKey!!.isNotEmpty()) {
                    return
                }
                val xqApplication = context.applicationContext as MainApplication
                if (adName == FEED) {
                    xqApplication.adFeedPreloader = null
                } else if (adName == DETAIL) {
                    xqApplication.adDetailPreloader = null
                }
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                Log.i(TAG, "onAdLoaded: 广告加载成功,count=" + ads?.size +
                        ",width=" + adWidth)
                if (ads == null || ads.size == 0) {
                    Log.e(TAG, "onAdLoaded: 广告加载错误,返回为空")
                    return
                }
                val xqApplication = context.applicationContext as MainApplication
                // The size is taken before adding so the log below shows the count before and
                // after.
                val cacheSize = adCacheList.size
                for (ad in ads) {
                    PrintUtil.printLoadInfo(ad.mediationManager)
                    // Ads that are not ready or not express are skipped, so the list only ever
                    // holds ads that showAd can render.
                    if (!ad.mediationManager.isReady) {
                        Log.e(TAG, "onAdLoaded: 广告无效")
                        continue
                    }
                    if (!ad.mediationManager.isExpress) {
                        Log.e(TAG, "onAdLoaded: 暂不支持非模板广告")
                        continue
                    }
                    adCacheList.add(ad)
                }
                Log.i(TAG, adNameStr + "未使用" + cacheSize + ", 广告数量已扩充为：" + adCacheList.size)

                // Keyless loads stop here after filling the list and free their preloader slot.
                if (adKey == null || adKey!!.length == 0) {
                    if (adName == FEED) {
                        xqApplication.adFeedPreloader = null
                    } else if (adName == DETAIL) {
                        xqApplication.adDetailPreloader = null
                    }
                    return
                }

                // 当前广告尚未展示时，从缓存中取一个分配给它
                if (adLoaded) {
                    return
                }
                // Only FEED views show an ad here; any other adName only fills the list.
                if (adName == FEED) {
                    Log.i(TAG, "onAdLoaded:加载当前广告，adKey=$adKey")
                    if (adCacheList.size > 0) {
                        val tTFeedAd = adCacheList.get(0)
                        adCacheList.remove(tTFeedAd)
                        adLoaded = true
                        showAd(tTFeedAd)
                    } else {
                        Log.e(TAG, "onAdLoaded:Error,加载当前广告失败，未找到可用广告，adKey=$adKey")
                    }
                }
            }
        })
    }

    private fun showAd(mTTFeedAd: TTFeedAd) {
        if (mTTFeedAd.mediationManager.isExpress) {
            showExpressView(mTTFeedAd)
        } else {
            Log.e(TAG, "暂不支持模板广告!")
        }
    }

    private fun showExpressView(feedAd: TTFeedAd) {
        // Needs an activity to attach the dislike dialog; without one the ad is left unrendered.
        val activity: Activity? = (context as ThemedReactContext).currentActivity
        if (activity == null) {
            Log.e(TAG, "activity为空")
            return
        }
        feedAd.setExpressRenderListener(object : MediationExpressRenderListener() {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                Log.i(TAG, "onRenderSuccess - 广告渲染成功, width=$width, height=$height, isExpress=$isExpress")
                feedAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {
                        Log.i(TAG, "express dislike 点击show")
                    }

                    // After removing the ad, the view reports height 0 so JavaScript can collapse
                    // it. The key goes into closedAdKeys, which makes later loadNativeAds calls
                    // for it return early.
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        Log.i(TAG, "点击不喜欢广告, value=$value")
                        removeAdView()
                        onAdDidRendered(0f)
                        val xqApplication = context.applicationContext as MainApplication
                        xqApplication.closedAdKeys.add(adKey)
                    }

                    override fun onCancel() {
                        Log.i(TAG, "express dislike 点击了取消")
                    }
                })

                Log.d(TAG, "将广告植入容器视图, width=" + feedAd.adViewWidth + ", height=" + feedAd.adViewHeight)
                val adView = feedAd.adView

                if (adView == null) {
                    return
                }
                Log.d(Config.TAG, "isReady = " + feedAd.mediationManager.isReady)
                // A view can have only one parent, so a view reused from another container is
                // detached first.
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER
                // 填充广告视图
                flContent.addView(adView, layoutParams)
                Log.d(TAG, "填充广告视图-end");

                // 回调广告高度
                if (height > 0) {
                    onAdDidRendered(height)
                } else {
                    // 高度未知时，等布局完成后按实际宽高比换算
                    adView.post {
                        val mWidth = adView.width
                        val mHeight = adView.height
                        Log.d(TAG, "adView post size: width=" + mWidth + ", height=" + mHeight)
                        if (mHeight > 0 && mWidth > 0) {
                            onAdDidRendered((mHeight * adWidth / mWidth).toFloat())
                        }
                    }
                }
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.i(TAG, "onRenderFail - 广告渲染失败")
            }

            override fun onAdClick() {
                Log.d(TAG, "模板广告被点击，adKey=" + adKey);
            }

            override fun onAdShow() {
                Log.i(TAG, "onAdShow - 广告已展示")
                Log.i(TAG, "ad mediaExtraInfo " + feedAd.getMediaExtraInfo());
                PrintUtil.printShowInfo(feedAd.mediationManager);
            }
        })
        feedAd.render()
    }

    internal fun removeAdView() {
        flContent.removeAllViews()
    }

    /**
     * The event goes to the React view whose tag is this view's id.
     */
    fun onAdDidRendered(height: Float) {
        Log.d(TAG, "回调onAdDidRendered: height=" + height)
        // 通知JS端广告高度
        val event = Arguments.createMap()
        event.putDouble("height", height.toDouble())
        (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(
                id,
                "onAdDidRendered",
                event)
    }

    /**
     * Measures at the current width with a height exactly twice the width, then lays out at the
     * current bounds. This sizes children added after the React layout pass, such as the ad view.
     */
    private val measureAndLayout = Runnable {
        measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 2, MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /**
     * Each layout request also queues the manual measure and layout above on the view's message
     * queue.
     */
    override fun requestLayout() {
        super.requestLayout()
        post(measureAndLayout)
    }


}
