// Stands in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat open SDK, served by no registry): a
// request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
