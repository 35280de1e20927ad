/*
 * Handles JPush notification broadcasts. Every broadcast first sets the app status to 2 on
 * AppStatusManager. When a notification arrives, it asks the server for the member's user info
 * and, on a result code of "0", stores the unread message count in shared preferences under
 * key_unreadnum. When the user opens a notification, it starts the drunk-talk detail screen if the
 * extra data is JSON with a talkid, and the message list otherwise.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenote.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenote.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenote.business.user.MessageListActivity;
import huawei.mossel.winenote.common.activity.AppStatusManager;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 消息推送接收广播
 * 
 */
public class MessageReciver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // 更新app状态
        AppStatusManager.getInstance().setAppStatus(2);

        // 收到消息
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            // The member id saved in preferences picks whose unread count is fetched; a failed
            // call or a non-"0" result leaves the stored count unchanged.
            QueryUserInfoRequest req = new QueryUserInfoRequest();
            req.setMemberid(SharedPreferencesUtil.getString(context, "key_memberid"));
            req.init(context);

            // 未读消息数
            ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryUserInfoResponse>() {

                @Override
                public void success(QueryUserInfoResponse queryUserInfoResponse, Response response) {
                    // 服务调用成功
                    if ("0".equals(queryUserInfoResponse.getResultCode())) {
                        // 保存未读消息数
                        SharedPreferencesUtil.putInt(context, "key_unreadnum",
                                queryUserInfoResponse.getUnreadMessages());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

            // 点击消息
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // 无附加数据时跳转到消息页面
            if (Tools.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                Intent i = new Intent(context, MessageListActivity.class);
                // NEW_TASK is needed because the receiver's context is not an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                // 附加数据中带有talkid时跳转到详情页面
                String id = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject json;

                try {
                    json = new JSONObject(id);
                    // getString throws JSONException when talkid is absent, so both malformed JSON
                    // and JSON without a talkid fall through to the message list in the catch
                    // block.
                    String talkId = json.getString("talkid");
                    Intent i = new Intent(context, DrunkTalkDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("key_talk_id", talkId);
                    context.startActivity(i);

                } catch (JSONException e) {
                    Intent i = new Intent(context, MessageListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            }
        }
    }
}
