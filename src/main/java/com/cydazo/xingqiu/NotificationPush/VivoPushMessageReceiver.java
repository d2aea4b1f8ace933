/*
 * Vivo push receiver that settles MainApplication's registration promise with the registration ID
 * and prints pass-through messages.
 */
package com.cydazo.xingqiu.NotificationPush;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.cydazo.xingqiu.MainApplication;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        System.out.println("XQPush.onReceiveRegId: received new token," + regId);
        // With no pending promise the ID is only printed.
        Promise promise = MainApplication.getRegisterPromise();
        if (promise == null ) {
            System.out.println("XQPush.onReceiveRegId: promise is invalid");
            return;
        }
        try {
            // A null or empty ID rejects; anything thrown while settling is also turned into a
            // rejection.
            if (!TextUtils.isEmpty(regId)) {
                System.out.println("XQPush.onReceiveRegId: token resolved throuth promise");
                promise.resolve(regId);
            } else {
                System.out.println("XQPush.onReceiveRegId: token is empty");
                promise.reject(new Exception("token is empty"));
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        // The base handling runs before the message text is printed.
        super.onTransmissionMessage(context, msg);
        System.out.print(" 收到透传通知： "+msg.getMessage());
    }
}
