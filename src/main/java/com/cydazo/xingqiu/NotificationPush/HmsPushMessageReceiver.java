/*
 * Receives Huawei push service callbacks. A new token settles the registration promise that
 * MainApplication holds: a non-empty token resolves it, an empty one rejects it. Incoming messages
 * are only logged, and token errors are passed to the base class.
 */
package com.cydazo.xingqiu.NotificationPush;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.cydazo.xingqiu.MainApplication;

public class HmsPushMessageReceiver extends HmsMessageService {

    public static final String TAG = "=XQPush.hms=";

    private static final String CODELABS_ACTION = "com.huawei.codelabpush.action";

    /**
     * 接收新的Hms push token，并通过注册Promise返回
     */
    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "received refresh token:" + token);
        System.out.println("XQPush.onNewToken: received new token," + token);

        // With no pending registration promise the token is only logged and dropped.
        Promise promise = MainApplication.getRegisterPromise();
        if (promise == null) {
            System.out.println("XQPush.onNewToken: promise is invalid");
            return;
        }
        try {
            // TextUtils.isEmpty treats null and "" alike, so both lead to a rejection.
            if (!TextUtils.isEmpty(token)) {
                System.out.println("XQPush.onNewToken: token resolved throuth promise");
                promise.resolve(token);
            } else {
                System.out.println("XQPush.onNewToken: token is empty");
                promise.reject(new Exception("token is empty"));
            }
        } catch (Exception e) {
            // Any exception thrown while settling is turned into a rejection.
            promise.reject(e);
        }
    }

    /**
     * onMessageReceived is called when a Push message is received;
     *
     * @param message Push message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived is called");
    }

    /**
     * handle remote messages
     */
    private void startWorkManagerJob(RemoteMessage message) {
        Log.d(TAG, "Start new Job processing.");
        return;
    }

    /**
     * If needed, you can handle the received push message within 10s. In this example, a log is displayed.
     */
    private void processWithin10s(RemoteMessage message) {
        Log.d(TAG, "Processing now.");
        return;
    }

    @Override
    public void onTokenError(Exception e) {
        // Token errors go only to the base class and never reach the registration promise.
        super.onTokenError(e);
    }

}
