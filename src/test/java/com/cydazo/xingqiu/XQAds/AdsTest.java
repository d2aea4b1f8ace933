/*
 * Exercises the ad code end to end through JsSide. initGroMore sets up the ad SDK and fills
 * MainApplication's feed cache. The feed and detail view managers create views that take a cached
 * ad on the loadNativeAds command and report its height in an onAdDidRendered event. Tests wait on
 * the shared cache lists and preloader fields, because loading and refilling finish on later
 * looper turns. One test swaps in a mocked ad SDK that returns unusable ads, and the last one
 * drives AdFeedManager on its own.
 */
package com.cydazo.xingqiu.XQAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;
import static com.cydazo.xingqiu.JsSide.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cydazo.xingqiu.JsSide;
import com.cydazo.xingqiu.NativeInitialize.NativeInitializeModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The ad SDK setup, the feed and detail ad views, and AdFeedManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JsSide js = new JsSide().resume(activity);
    /**
     * Views are created under a themed context that wraps the JsSide context and this activity.
     */
    private final ThemedReactContext themed = new ThemedReactContext(js.context, activity);
    /**
     * Each created view gets the next tag, so views in one test have distinct ids for the event
     * checks.
     */
    private int nextTag = 10;

    private Promise initGroMore(String appId, String mediaIdFeed) {
        Promise promise = mock(Promise.class);
        NativeInitializeModule module = js.module("NativeInitialize");
        // The feed width is 360 and the detail width 320; idling the main looper lets any work
        // posted there run before the promise is checked.
        module.initGroMore(appId, "xingqiu", mediaIdFeed, "detail-1", 360, 320, 0, promise);
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    private <T extends XQFeedAdView> T adView(String manager, String adKey) {
        SimpleViewManager<T> viewManager = js.viewManager(manager);
        // The adWidth prop of 360 goes through the manager's props the way a JS style would.
        T view = viewManager.createView(nextTag++, themed,
                new ReactStylesDiffMap(JavaOnlyMap.of("adWidth", 360)), null, null);
        // The command id is looked up by name, and the ad key is passed as the only argument.
        viewManager.receiveCommand(view, viewManager.getCommandsMap().get("loadNativeAds"), JavaOnlyArray.of(adKey));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private double renderedHeight(XQFeedAdView view) {
        ArgumentCaptor<WritableMap> event = ArgumentCaptor.forClass(WritableMap.class);
        // Fails unless exactly one such event was sent for this view's id.
        verify(js.emitter).receiveEvent(eq(view.getId()), eq("onAdDidRendered"), event.capture());
        return event.getValue().getDouble("height");
    }

    private static int shownAds(XQFeedAdView view) {
        // Ads sit inside the view's first child, so its child count is the number of ads shown.
        return ((ViewGroup) view.getChildAt(0)).getChildCount();
    }

    @Test
    public void initGroMoreResolvesOnceThenAsAlreadyInitialisedAndPreloadsFeedAds() throws InterruptedException {
        // The first init resolves 0; its preload puts one ad in the feed cache and then clears the
        // preloader.
        verify(initGroMore("app-1", "feed-1")).resolve(0);
        await(() -> js.app.unusedFeedAdSet.size() == 1);
        assertNull(js.app.adFeedPreloader);
        assertEquals("feed-1", js.app.mediaIdFeed);
        assertEquals(Integer.valueOf(320), js.app.detailAdWidth);

        // A second init resolves 1 instead of initialising again.
        verify(initGroMore("app-1", "feed-1")).resolve(1);
    }

    @Test
    public void initGroMoreRejectsWhenTheSdkFails() {
        // An empty app id makes the SDK's init fail.
        Promise promise = initGroMore("", "feed-1");
        verify(promise).reject(any(Exception.class));
        assertFalse(js.app.adSDKInited);
    }

    @Test
    public void feedAdShowsACachedAdReportsItsHeightAndRefillsTheCaches() throws InterruptedException {
        initGroMore("app-1", "feed-1");
        await(() -> js.app.unusedFeedAdSet.size() == 1);
        TTFeedAd cached = js.app.unusedFeedAdSet.get(0);

        XQFeedAdView view = adView("XQFeedAd", "post-1");
        // The view shows the very ad that was taken from the cache.
        assertSame(cached.getAdView(), ((ViewGroup) view.getChildAt(0)).getChildAt(0));
        // For this ad, the event reports a height of 180.
        assertEquals(180.0, renderedHeight(view), 0);
        // Showing an ad triggers refills: the feed cache goes back to one ad, and the detail cache
        // gets one.
        await(() -> js.app.unusedFeedAdSet.size() == 1 && js.app.unusedDetailAdSet.size() == 1);
        await(() -> js.app.adDetailPreloader == null && js.app.adFeedPreloader == null);

        // Command id 2 is not one the manager accepts.
        assertThrows(IllegalArgumentException.class, () -> js.<XQFeedAdViewManager>viewManager("XQFeedAd")
                .receiveCommand(view, 2, JavaOnlyArray.of("post-1")));
    }

    @Test
    public void dislikedAdIsRemovedReportsZeroAndItsKeyLoadsNothingAgain() throws InterruptedException {
        initGroMore("app-1", "feed-1");
        await(() -> js.app.unusedFeedAdSet.size() == 1);
        TTFeedAd cached = js.app.unusedFeedAdSet.get(0);
        XQFeedAdView view = adView("XQFeedAd", "post-1");

        // Picking a dislike reason removes the ad from the view.
        cached.getDislikeCallback().onSelected(0, "not interested", false);
        assertEquals(0, shownAds(view));
        ArgumentCaptor<WritableMap> events = ArgumentCaptor.forClass(WritableMap.class);
        // Two events are expected: the first render, then the removal; getValue returns the last
        // one, with height 0.
        verify(js.emitter, times(2)).receiveEvent(eq(view.getId()), eq("onAdDidRendered"), events.capture());
        assertEquals(0.0, events.getValue().getDouble("height"), 0);

        await(() -> js.app.unusedFeedAdSet.size() == 1);
        // The same key again shows nothing and leaves the refilled cache at one ad.
        XQFeedAdView again = adView("XQFeedAd", "post-1");
        assertEquals(0, shownAds(again));
        assertEquals(1, js.app.unusedFeedAdSet.size());
    }

    @Test
    public void feedAdLoadsNothingBeforeInitOrWithoutAMediaId() {
        // Before init there is nothing to show.
        XQFeedAdView before = adView("XQFeedAd", "post-1");
        assertEquals(0, shownAds(before));

        // A blank feed media id loads nothing either: the cache stays empty and no event is sent.
        initGroMore("app-1", " ");
        XQFeedAdView blank = adView("XQFeedAd", "post-2");
        assertEquals(0, shownAds(blank));
        assertTrue(js.app.unusedFeedAdSet.isEmpty());
        verifyNoInteractions(js.emitter);
    }

    @Test
    public void loadAnswersWithoutAReadyExpressAdCacheNothing() throws InterruptedException {
        initGroMore("app-1", "feed-1");
        await(() -> js.app.unusedFeedAdSet.size() == 1);
        // Deep stubs give a mediation manager whose unset flags are false, so this ad is express
        // but not ready, and the next is ready but not express.
        TTFeedAd notReady = mock(TTFeedAd.class, RETURNS_DEEP_STUBS);
        when(notReady.getMediationManager().isExpress()).thenReturn(true);
        TTFeedAd notExpress = mock(TTFeedAd.class, RETURNS_DEEP_STUBS);
        when(notExpress.getMediationManager().isReady()).thenReturn(true);
        TTAdNative adNative = mock(TTAdNative.class);
        // The mocked SDK answers any load at once with these two ads.
        doAnswer(call -> {
            call.<TTAdNative.FeedAdListener>getArgument(1).onFeedAdLoad(Arrays.asList(notReady, notExpress));
            return null;
        }).when(adNative).loadFeedAd(any(), any());
        TTAdManager adManager = mock(TTAdManager.class);
        when(adManager.createAdNative(any())).thenReturn(adNative);
        // Within this block, TTAdSdk.getAdManager returns the mocked manager.
        try (MockedStatic<TTAdSdk> sdk = mockStatic(TTAdSdk.class)) {
            sdk.when(TTAdSdk::getAdManager).thenReturn(adManager);
            XQFeedAdView view = adView("XQFeedAd", "post-1");
            // The view shows one ad and a load was made, but neither loaded ad entered the cache.
            assertEquals(1, shownAds(view));
            verify(adNative).loadFeedAd(any(), any());
            assertTrue(js.app.unusedFeedAdSet.isEmpty());
        }
    }

    @Test
    public void detailAdShowsAnAdFromTheDetailCache() throws InterruptedException {
        initGroMore("app-1", "feed-1");
        await(() -> js.app.unusedFeedAdSet.size() == 1);
        // Showing a feed ad fills the detail cache, which the detail view then draws from.
        adView("XQFeedAd", "post-1");
        await(() -> js.app.unusedDetailAdSet.size() == 1);
        TTFeedAd cached = js.app.unusedDetailAdSet.get(0);

        XQDetailAdView view = adView("XQDetailAd", "detail-1");
        assertSame(cached.getAdView(), ((ViewGroup) view.getChildAt(0)).getChildAt(0));
        // The detail ad reports a height of 160.
        assertEquals(160.0, renderedHeight(view), 0);
    }

    @Test
    public void adFeedManagerLoadsIntoTheListenerAndCancelsWithoutAWidth() {
        TTAdNative.FeedAdListener listener = mock(TTAdNative.FeedAdListener.class);
        // A width of 360 with these arguments delivers two ads to the listener.
        new AdFeedManager(activity, 360, listener).loadAdWithCallback("unit-1", 3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        ArgumentCaptor<List<TTFeedAd>> ads = ArgumentCaptor.forClass(List.class);
        verify(listener).onFeedAdLoad(ads.capture());
        assertEquals(2, ads.getValue().size());

        TTAdNative.FeedAdListener cancelled = mock(TTAdNative.FeedAdListener.class);
        // With a null width the load is dropped, and the listener hears nothing.
        new AdFeedManager(activity, null, cancelled).loadAdWithCallback("unit-1", 3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        verifyNoInteractions(cancelled);
    }
}
