/*
 * Stand-in for the Sina Weibo SDK (no registry serves it): a share of a page and a text.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
    public TextObject textObject;
}
