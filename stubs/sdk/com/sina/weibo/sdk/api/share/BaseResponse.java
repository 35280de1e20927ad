/*
 * Stand-in for the Sina Weibo SDK (no registry serves it): a share's result (0 success,
 * 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
