/*
 * Bridges two payment SDKs to React Native under the name PayUtil. sendPayWXRequest copies the
 * order fields into a PayReq and sends it through an IWXAPI. The result comes back later through
 * the static payCallBack, which invokes the callback saved by the last request whose sendReq
 * returned true. sendPayZFBRequest runs PayTask.payV2 on its own thread and answers its callback
 * directly with SUCCESS or the memo text. Errors thrown while a request is set up go to the
 * caller's callback as the exception message.
 */
package com.cydazo.xingqiu.PayUtil;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

public class PayUtilModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;
    private IWXAPI msgApi;
    /**
     * This is static so that payCallBack, which has no module instance, can reach it. It holds
     * only the latest stored callback, so a newer successful request replaces the older one.
     */
    private static Callback callback;

    public PayUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;//上下文
    }

    @Override
    public String getName() {
        return "PayUtil";
    }

    @ReactMethod
    public void sendPayWXRequest(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign,Callback cb) {
        try {
            System.out.println("sendPayWXRequest:>>," + appid + "," + partnerid + "," + prepayid + "," + packageValue + "," + noncestr + "," + timestamp + "," + sign);
            PayReq request = new PayReq();
            // A new IWXAPI is created and registered with the appid on every call. This means the
            // appid of the current order decides which registration sendReq goes through.
            msgApi = WXAPIFactory.createWXAPI(mReactContext,null);
            msgApi.registerApp(appid);
            request.appId = appid;
            request.partnerId = partnerid;
            request.prepayId= prepayid;
            request.packageValue = packageValue;
            request.nonceStr= noncestr;
            request.timeStamp= timestamp;
            request.sign= sign;
            if (!msgApi.sendReq(request)) {
                // When sendReq returns false, the callback gets the ERR_SENT_FAILED code as a
                // string and is not stored. A later payCallBack therefore will not reach it.
                cb.invoke(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED));
                return;
            }
            // The callback is stored only after sendReq succeeds; payCallBack invoked before that
            // point would use the previous or null callback.
            callback = cb;
        } catch(Exception e){
            cb.invoke(e.getMessage());
        }
    }

    @ReactMethod
    public void sendPayZFBRequest(final String orderInfo,final Callback cb) {
        try {
            // payV2 blocks until the payment finishes, so it runs on a separate thread and the
            // callback is invoked from that thread; if the thread throws, cb gets the message.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getCurrentActivity());
                    // payV2 blocks and returns a map of result fields. Every pair is printed, but
                    // only resultStatus and memo are kept.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    String resultInfo = "";
                    String resultStatus = "";
                    Iterator<String> iter = result.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = result.get(key);
                        if(key.equals("resultStatus")){
                            resultStatus = value;
                        }
                        else if(key.equals("memo")){
                            resultInfo = value;
                        }
                        System.out.println(">>>" + key + "：" + value);
                    }
                    // Only a resultStatus of exactly 9000 maps to SUCCESS. Any other status, or a
                    // missing key that leaves it empty, sends the memo instead, which is also
                    // empty if memo was absent.
                    if (resultStatus.equals("9000")) {
                        cb.invoke("SUCCESS");
                    }
                    else {
                        cb.invoke(resultInfo);
                    }
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.setUncaughtExceptionHandler((thread, e) -> cb.invoke(e.getMessage()));
            payThread.start();
        } catch(Exception e){
            cb.invoke(e.getMessage());
        }
    }

    /**
     * Forwards the value unchanged to the callback stored by the last successful sendPayWXRequest.
     * No module instance is needed, so code outside the bridge can call it statically.
     */
    public static void payCallBack(String value) {
        callback.invoke(value);
    }

}
