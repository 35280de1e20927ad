/*
 * Shares a tasting-note link to a WeChat chat, WeChat moments or Weibo. Each public method first
 * checks that the target app is installed; if it is not, it closes the dialog and shows a toast.
 * Otherwise Glide loads the picture as a bitmap asynchronously. Once it arrives, the bitmap is
 * scaled to a 150x150 thumbnail, the link is built by appending dynamicId to a fixed share path,
 * and the request is sent before the dialog is dismissed. If the load fails, the dialog closes and
 * a share-failure toast appears, so the dialog is dismissed on every path.
 */
package huawei.mossel.winenotetest.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import huawei.mossel.winenotetest.R;

/**
 *<p> share daynamic*/
public final class ShareUtils {

    /**
     * Chat variant: the note text goes into the description, and the title is fixed text.
     */
    public static void weixinShare(IWXAPI api, Activity activity, final Dialog shareDialog,
            final String dynamicId, final String words, String picUrl) {
        // No image load or request happens when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity, "未安装微信，无法进行分享");
        } else {
            // The request is built only in onResourceReady. If the image fails to load, nothing is
            // sent; the dialog closes and a toast tells the user.
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // dynamicId is appended directly to the fixed base path, so id 42 becomes the
                    // final path segment.
                    webpage.webpageUrl = "http://203.0.113.1:7777/share/index/" + dynamicId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.description = words;
                    msg.title = "品酒史上又多了一份专业的品酒笔记";
                    // The picture is forced to 150x150 whatever its shape, so non-square pictures
                    // are stretched. The filter flag set to true smooths the scaling.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is "webpage" plus the current millis; at millis 1234 it is
                    // "webpage1234".
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // WXSceneSession sends to a chat, while pengyouquanShare uses WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    // Dismissed only after sendReq has handed the request to the WeChat API.
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On a load failure nothing is sent.
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, R.string.mossel_share_fail);
                }
            });
        }
    }

    /**
     * Moments variant: the note text becomes the title and no description is set, since this path
     * builds only a title.
     */
    public static void pengyouquanShare(IWXAPI api, Activity activity, final Dialog shareDialog,
            final String dynamicId, final String words, String picUrl) {
        if (!api.isWXAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity, "未安装微信，无法进行分享");
        } else {
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://203.0.113.1:7777/share/index/" + dynamicId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = words;
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // WXSceneTimeline posts to moments instead of a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, R.string.mossel_share_fail);
                }
            });
        }
    }

    /**
     * Sends a multi-message holding both a webpage object and a text object, each carrying the
     * note text.
     */
    public static void weiboShare(IWeiboShareAPI mWeiboShareAPI, final Activity activity,
            final Dialog shareDialog, final String dynamicId, final String words, String picUrl) {
        // The Weibo check mirrors the WeChat one: the dialog closes with a toast and nothing is
        // loaded.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity, "未安装微博，无法进行分享");
        } else {
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WeiboMultiMessage mWeiboMessage = new WeiboMultiMessage();

                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    // The thumbnail is scaled here and attached to the webpage object.
                    mWeiboMessage.mediaObject = getWebpageObj(activity, dynamicId, words, thumbBmp);
                    mWeiboMessage.textObject = getTextObj(words);

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    // Unlike buildTransaction, this uses plain millis with no type prefix.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = mWeiboMessage;

                    // The activity is passed so the Weibo API can hand the request to the Weibo
                    // app.
                    mWeiboShareAPI.sendRequest(activity, request);
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, R.string.mossel_share_fail);
                }
            });
        }
    }

    // 创建多媒体（网页）消息对象。
    private static WebpageObject getWebpageObj(Activity activity, String dynamicId, String words,
            Bitmap thumbBmp) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call, so each shared webpage object has its own identify.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = words;
        // Description and default text are left empty, so the title carries the note text.
        mediaObject.description = "";

        mediaObject.setThumbImage(thumbBmp);
        // Same link scheme as the WeChat paths: the base plus dynamicId.
        mediaObject.actionUrl = "http://203.0.113.1:7777/share/index/" + dynamicId;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    // 创建文本消息对象。
    private static TextObject getTextObj(String words) {
        TextObject textObject = new TextObject();
        textObject.text = words;
        return textObject;
    }

    private static String buildTransaction(final String type) {
        // A null type gives the millis alone; otherwise type is prefixed. The only caller passes
        // "webpage".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
