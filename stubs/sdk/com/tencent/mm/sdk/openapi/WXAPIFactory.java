/*
 * Stand-in for the WeChat open SDK (no registry serves it). The API it makes asks the package
 * manager whether the WeChat client is installed, and only logs what would be handed to it:
 * nothing leaves the device.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here, whereas the real factory uses it to decide whether to verify
     * the installed WeChat client's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {

            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "register " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "send " + req.transaction + " scene " + req.scene + " title "
                        + req.message.title + " url " + req.message.mediaObject.webpageUrl);
                return isWXAppInstalled();
            }
        };
    }
}
