package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's media object of this kind (the SDK is not served). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
