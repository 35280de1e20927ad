/*
 * Stand-in for the WeChat open SDK (no registry serves it): a web page to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
