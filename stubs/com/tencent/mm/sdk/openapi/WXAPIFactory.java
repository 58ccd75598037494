// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat open SDK, served by no registry):
// a plain stand-in. The WeChat app counts as not installed: registering fails, every request fails
// and nothing is delivered (no sign-in, no share, never paid), and no intent carries an answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
