// Stands in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat open SDK, served by no
// registry): receives the requests and answers the WeChat app sends back.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
