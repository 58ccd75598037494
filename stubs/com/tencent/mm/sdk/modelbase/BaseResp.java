// Stands in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat open SDK, served by no registry): an
// answer from the WeChat app (none ever comes here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
