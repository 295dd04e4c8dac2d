// Stand-in for the Weibo SDK's share message (not served by any registry): text, one image or
// several images.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MultiImageObject multiImageObject;
}
