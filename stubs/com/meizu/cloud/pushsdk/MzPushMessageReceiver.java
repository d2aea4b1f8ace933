// Stand-in for Meizu push's receiver base (com.meizu.cloud.pushsdk, not served here); the push SDK
// calls these callbacks with what its intents carry.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /**
     * In this stub onReceive is empty, so a broadcast never reaches the callbacks below; the Meizu
     * SDK's receiver parses the intent and calls them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onNotificationClicked(Context context, MzPushMessage mzPushMessage);

    public abstract void onNotificationArrived(Context context, MzPushMessage mzPushMessage);

    public abstract void onMessage(Context context, String s);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
