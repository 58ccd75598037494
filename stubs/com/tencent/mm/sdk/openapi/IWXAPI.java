// Stands in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat open SDK, served by no registry): the
// link to the WeChat app for sign-in, sharing and pay.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
