/*
 * Handles Meizu push callbacks, of which only the registration status does any work. It reads the
 * push ID from the status and settles the registration promise stored on MainApplication,
 * resolving with a non-empty ID and rejecting otherwise. All other callbacks have empty bodies.
 */
package com.cydazo.xingqiu.NotificationPush;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.cydazo.xingqiu.MainApplication;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeiZuPushMessageReceiver extends MzPushMessageReceiver {

    // 接收通知点击的回调。
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    // 接收Push消息到达的回调。
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    // 接收透传消息的回调。
    @Override
    public void onMessage(Context context, String s) {
    }

    // 接收APP在魅族推送平台上注册产生的pushId，并通过注册Promise返回。
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        System.out.printf("XQPush.MeizuPlatformsReceiveronRegisterStatus:" + registerStatus);
        // Without a pending promise the status is ignored after being printed.
        Promise promise = MainApplication.getRegisterPromise();
        if (promise == null ) {
            return;
        }
        // A null status is treated like a missing ID, so it rejects rather than throwing.
        String pushId = registerStatus != null ? registerStatus.getPushId(): null;
        System.out.println("XQPush.getToken, token=" + pushId);
        // Null and empty IDs both reject with "token is empty".
        if (!TextUtils.isEmpty(pushId)) {
            promise.resolve(pushId);
        } else {
            promise.reject(new Exception("token is empty"));
        }
    }

    // 接收取消注册魅族推送平台状态的回调。
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    // 接收切换消息推送状态。
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    // Tags反馈的回调。
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    // Alias 回调。
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

}
