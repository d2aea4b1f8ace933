/*
 * Receives WeChat's pay result. Both a fresh launch and a reused instance pass their intent to the
 * SDK, which calls back onResp. A pay response goes to PayUtilModule as a string, and then the
 * activity closes.
 */
package com.cydazo.xingqiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydazo.xingqiu.PayUtil.PayUtilModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers a pay request through; hands the result to PayUtilModule.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // PayTest expects 0 for paid and -2 for cancelled to reach the JS callback kept by the
            // module.
            PayUtilModule.payCallBack(String.valueOf(resp.errCode));
            finish();
        }
    }
}
