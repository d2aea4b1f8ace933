/*
 * For each push SDK, checks that the manifest routes its intent actions to exactly one receiver
 * and that a token handed to that receiver settles the static register promise on MainApplication.
 * Each SDK is played by a lambda that calls its receiver's token method directly.
 */
package com.cydazo.xingqiu.NotificationPush;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cydazo.xingqiu.MainApplication;
import com.facebook.react.bridge.Promise;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Each push SDK's token settles the pending register promise. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Plays each push SDK handing its token to its receiver. */
    private final List<Consumer<String>> pushSdks = Arrays.asList(
            token -> Robolectric.buildService(HmsPushMessageReceiver.class).create().get().onNewToken(token),
            token -> new MeiZuPushMessageReceiver().onRegisterStatus(context, new RegisterStatus(token)),
            token -> new VivoPushMessageReceiver().onReceiveRegId(context, token));

    @After
    public void tearDown() {
        // The promise is static, so it must be cleared or the next test would see this one.
        MainApplication.setRegisterPromise(null);
    }

    /**
     * Fails unless exactly one component matches; a service match fills serviceInfo and a
     * broadcast receiver match fills activityInfo, so the name comes from whichever is set.
     */
    private static String only(List<ResolveInfo> found) {
        assertEquals(1, found.size());
        ResolveInfo info = found.get(0);
        return (info.serviceInfo != null ? info.serviceInfo : info.activityInfo).name;
    }

    @Test
    public void manifestRoutesEachSdkToItsReceiverAndTheTokenResolvesThePromise() {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        assertEquals(HmsPushMessageReceiver.class.getName(), only(pm.queryIntentServices(
                new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(pkg), 0)));
        for (String action : new String[] {"com.meizu.flyme.push.intent.MESSAGE", "com.meizu.flyme.push.intent.REGISTER.FEEDBACK"}) {
            assertEquals(MeiZuPushMessageReceiver.class.getName(),
                    only(pm.queryBroadcastReceivers(new Intent(action).setPackage(pkg), 0)));
        }
        assertEquals(VivoPushMessageReceiver.class.getName(), only(pm.queryBroadcastReceivers(
                new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(pkg), 0)));

        for (Consumer<String> sdk : pushSdks) {
            // A fresh promise per SDK shows that each receiver resolved it, not an earlier one.
            Promise promise = mock(Promise.class);
            MainApplication.setRegisterPromise(promise);
            sdk.accept("token-1");
            verify(promise).resolve("token-1");
        }
    }

    @Test
    public void emptyTokenRejectsAndNoPendingPromiseIsLeftAlone() {
        for (Consumer<String> sdk : pushSdks) {
            Promise promise = mock(Promise.class);
            MainApplication.setRegisterPromise(promise);
            sdk.accept("");
            verify(promise).reject(argThat((Throwable e) -> "token is empty".equals(e.getMessage())));

            // With no pending promise, a valid token must touch nothing: the earlier mock sees no
            // more calls, and no exception escapes.
            MainApplication.setRegisterPromise(null);
            sdk.accept("token-1");
            verifyNoMoreInteractions(promise);
        }
    }
}
