// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
