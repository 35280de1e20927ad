/*
 * Shares an item identified by dynamicId to WeChat chat, the WeChat timeline or Weibo as a
 * web-page link with a thumbnail made from picUrl. Each public method first checks that the target
 * app is installed; if it is not, the method dismisses the dialog and shows a toast. If it is,
 * Glide loads the picture asynchronously and the message is built and sent inside the load
 * callback. getWebpageObj, getTextObj and buildTransaction only build parts of those messages, and
 * the caller's dialog is dismissed once the share is sent or fails.
 */
package huawei.mossel.winenote.common.utils;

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

/**
 * Only static helpers and no instance state.
 */
public final class ShareUtils {

    /**
     * @description 微信好友分享
     * @param api
     * @param activity
     * @param shareDialog
     * @param dynamicId
     * @param words
     * @param picUrl
     */
    public static void weixinShare(final IWXAPI api, final Activity activity,
            final Dialog shareDialog, final String dynamicId, final String words,
            final String picUrl) {
        // When WeChat is missing, no picture is loaded: the dialog closes at once and a fixed
        // toast text is shown.
        if (!api.isWXAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity,
                    "\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u65e0\u6cd5\u8fdb\u884c\u5206\u4eab");
        } else {
            // The message is built and sent only after Glide delivers the bitmap; the dialog is
            // dismissed once the load succeeds or fails, and stays open until then.
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The link is a fixed share-page prefix with dynamicId appended, so dynamicId
                    // 42 gives that prefix followed by "42".
                    webpage.webpageUrl = "https://app.example/share/index/" + dynamicId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // In the chat scene the caller's words become the description under a fixed
                    // title, while pengyouquanShare uses the words as the title.
                    msg.description = words;
                    msg.title =
                            "\u54c1\u9152\u53f2\u4e0a\u53c8\u591a\u4e86\u4e00\u4efd\u4e13\u4e1a\u7684\u54c1\u9152\u7b14\u8bb0";
                    // Scaling to 150 by 150 with filtering keeps the thumbnail small whatever the
                    // source size; the aspect ratio is not kept, so a 600 by 300 picture is
                    // squeezed into a square.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // WXSceneSession sends the page to a single chat rather than to the timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed image load ends the share: nothing is sent, and a fixed failure
                    // toast is shown.
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, "\u5206\u4eab\u5931\u8d25");
                }
            });
        }
    }

    /**
     * @description 微信朋友圈分享
     * @param api
     * @param activity
     * @param shareDialog
     * @param dynamicId
     * @param words
     * @param picUrl
     */
    public static void pengyouquanShare(final IWXAPI api, final Activity activity,
            final Dialog shareDialog, final String dynamicId, final String words,
            final String picUrl) {

        if (!api.isWXAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity,
                    "\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u65e0\u6cd5\u8fdb\u884c\u5206\u4eab");
        } else {
            // Glide.with(activity) ties the load to the activity's lifecycle, so if the activity
            // is destroyed before the picture arrives, neither callback runs.
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "https://app.example/share/index/" + dynamicId;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // The timeline message carries the words as its title and sets no description.
                    msg.title = words;
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // WXSceneTimeline posts to the timeline instead of a single chat; the rest of
                    // the request matches weixinShare.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, "\u5206\u4eab\u5931\u8d25");
                }
            });
        }
    }

    /**
     * 
     * @description 微博分享
     * @param mWeiboShareAPI
     * @param activity
     * @param shareDialog
     * @param dynamicId
     * @param words
     * @param picUrl
     */
    public static void weiboShare(final IWeiboShareAPI mWeiboShareAPI,
            final Activity activity, final Dialog shareDialog, final String dynamicId,
            final String words,
            final String picUrl) {

        // The Weibo share API checks whether Weibo is installed; if it is not, the dialog is
        // dismissed and a toast is shown, as in the WeChat paths.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            shareDialog.dismiss();
            DialogUtil.showCenterToast(activity,
                    "\u672a\u5b89\u88c5\u5fae\u535a\uff0c\u65e0\u6cd5\u8fdb\u884c\u5206\u4eab");
        } else {
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource,
                        GlideAnimation<? super Bitmap> glideAnimation) {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                    weiboMessage.mediaObject =
                            getWebpageObj(activity, dynamicId, words, thumbBmp);// 获取网页分享消息对象并转换成消息体对象
                    weiboMessage.textObject = getTextObj(words);// 获取文字分享消息对象并转换成消息体对象
                    SendMultiMessageToWeiboRequest request =
                            new SendMultiMessageToWeiboRequest();// 构造分享消息体对象
                    // The Weibo request id is only the current millisecond count, without the type
                    // prefix that buildTransaction adds.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = weiboMessage;
                    mWeiboShareAPI.sendRequest(activity, request);// 请求微博界面完成分享
                    shareDialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    shareDialog.dismiss();
                    DialogUtil.showCenterToast(activity, "\u5206\u4eab\u5931\u8d25");
                }
            });

        }

    }

    /**
     * Builds the Weibo page card with a random GUID as its id, the words as its title, an empty
     * description and default text, the thumbnail, and an action link made of the share-page
     * prefix plus dynamicId; the activity parameter is not used.
     */
    private static WebpageObject getWebpageObj(Activity activity,
            String dynamicId,
            String words, Bitmap thumbBmp) {
        WebpageObject mediaObject = new WebpageObject();// 用于构造一个多媒体消息
        mediaObject.identify = Utility.generateGUID();// 随机生成的消息ID
        mediaObject.title = words;// 消息标题
        mediaObject.description = "";// 消息描述
        mediaObject.setThumbImage(thumbBmp);// 消息的缩略图，用于在微博显示。
        mediaObject.actionUrl = "https://app.example/share/index/" + dynamicId;// 设置链接，点击会跳转
        mediaObject.defaultText = "";// 默认分享文案。
        return mediaObject;
    }

    /**
     * The words go into the message twice, as the page title and again as this text part.
     */
    private static TextObject getTextObj(String words) {
        TextObject textObject = new TextObject();
        textObject.text = words;
        return textObject;
    }

    /**
     * @description 生成带时间戳的请求标识
     * @param type
     * @return
     */
    private static String buildTransaction(final String type) {
        // Example: type "webpage" at millisecond count 12345 gives "webpage12345", and a null type
        // gives just "12345"; two calls in the same millisecond get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
