/*
 * Stand-in for the Sina Weibo SDK (no registry serves it). The API it makes asks the package
 * manager whether the Weibo client is installed and only logs what would be handed to it. A
 * result comes back as an intent whose RESULT_EXTRA holds the error code, as the client would
 * return it to the sharing activity.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class WeiboShareSDK {

    public static final String RESULT_EXTRA = "_weibo_resp_errcode";

    private static final String TAG = "WeiboShareAPI";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {

            @Override
            public boolean registerApp() {
                Log.i(TAG, "register " + appKey);
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Log.i(TAG, "send " + request.transaction + " url "
                        + request.multiMessage.mediaObject.actionUrl + " text "
                        + request.multiMessage.textObject.text);
                return isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(RESULT_EXTRA)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESULT_EXTRA, 2);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
