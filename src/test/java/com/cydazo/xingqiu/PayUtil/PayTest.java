/*
 * Exercises PayUtilModule's two pay paths through JsSide. For WeChat, the test mocks WXAPIFactory
 * so that sendReq accepts, then feeds a PayResp to WXPayEntryActivity, which forwards the code to
 * the callback of the last request. Alipay results are checked with waits of up to five seconds,
 * because they may arrive from another thread.
 */
package com.cydazo.xingqiu.PayUtil;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.cydazo.xingqiu.JsSide;
import com.cydazo.xingqiu.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.Callback;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat's answer reaches the JS callback; Alipay reports paid, unpaid and failed. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Resumed, so the module has a current activity.
     */
    private final PayUtilModule payUtil = new JsSide().resume(activity).module("PayUtil");

    @After
    public void tearDown() {
        // PayTask's paid flag is static; resetting it keeps later tests unpaid.
        PayTask.setPaid(false);
    }

    /** Plays WeChat: its pay answer arrives at the entry activity. */
    private static WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A PayResp reports the pay command type, so onResp forwards its code and finishes the
        // activity.
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void weChatAnswerReachesTheKeptCallback() {
        // Plays an installed WeChat, which takes the request.
        IWXAPI weChat = mock(IWXAPI.class);
        when(weChat.sendReq(any())).thenReturn(true);
        try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
            // While this block runs, every createWXAPI call returns the mock, including the one in
            // the entry activity.
            factory.when(() -> WXAPIFactory.createWXAPI(any(), any())).thenReturn(weChat);
            Callback paid = mock(Callback.class);
            payUtil.sendPayWXRequest("wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", paid);
            assertTrue(answer(0).isFinishing());
            verify(paid).invoke("0");

            Callback cancelled = mock(Callback.class);
            // The second request's callback is the one that receives the cancel code -2.
            payUtil.sendPayWXRequest("wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", cancelled);
            answer(-2);
            verify(cancelled).invoke("-2");
        }
    }

    @Test
    public void weChatRequestThatIsNotSentReportsSentFailed() {
        // WeChat is not installed here, so the SDK's sendReq refuses the request.
        Callback cb = mock(Callback.class);
        payUtil.sendPayWXRequest("wx-app", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign", cb);
        // The module reports -3 when sendReq returns false.
        verify(cb).invoke("-3");
    }

    @Test
    public void alipayReportsTheMemoWhenUnpaidAndSuccessWhenPaid() {
        Callback unpaid = mock(Callback.class);
        payUtil.sendPayZFBRequest("order", unpaid);
        verify(unpaid, timeout(5000)).invoke("unpaid: no payment service in this build");

        PayTask.setPaid(true);
        Callback paid = mock(Callback.class);
        payUtil.sendPayZFBRequest("order", paid);
        // Once PayTask reports paid, the callback gets SUCCESS.
        verify(paid, timeout(5000)).invoke("SUCCESS");
    }

    @Test
    public void alipayWithNoForegroundActivityReportsWhatPayV2Throws() {
        Callback cb = mock(Callback.class);
        // A JsSide that is never resumed gives the module no activity, and the message of what
        // payV2 throws reaches the callback.
        new JsSide().<PayUtilModule>module("PayUtil").sendPayZFBRequest("order", cb);
        verify(cb, timeout(5000)).invoke("PayTask needs an activity to pay from");
    }
}
