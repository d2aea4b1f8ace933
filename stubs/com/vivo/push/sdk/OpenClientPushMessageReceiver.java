// Stand-in for vivo push's receiver base (com.vivo.push, not served here); the push SDK calls these
// callbacks with the registration id and pass-through messages.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty here, unlike vivo's dispatching receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onReceiveRegId(Context context, String regId);

    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
    }
}
