// Stands in for com.tencent.mm.sdk.modelmsg.SendMessageToWX (WeChat open SDK, served by no
// registry): the request to share a message to a chat (WXSceneSession) or to Moments
// (WXSceneTimeline).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
