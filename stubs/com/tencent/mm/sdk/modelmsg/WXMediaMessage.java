// Stands in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (WeChat open SDK, served by no
// registry): a message to share, with its title, description, thumbnail and content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
