/*
 * Stand-in for the Sina Weibo SDK (no registry serves it): the share result handler.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse baseResp);
    }
}
