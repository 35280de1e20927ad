/*
 * Handles push broadcasts from JPush. It marks the app status on every broadcast, then branches on
 * the action. When a notification arrives, it fetches the member's user info and stores the
 * unread-message count in preferences. When a notification is opened, it opens a talk detail
 * screen if the extra JSON holds a talk id, and the message list otherwise. Other actions do
 * nothing beyond the status update.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.user.MessageListActivity;
import huawei.mossel.winenotetest.common.activity.AppStatusManager;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageReciver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		AppStatusManager.getInstance().setAppStatus(2);

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// The request is keyed by the stored member id; the count is saved only on result code
			// "0", and failures are ignored.
			QueryUserInfoRequest req = new QueryUserInfoRequest();
			req.setMemberid(SharedPreferencesUtil.getString(context,
					"key_memberid"));
			req.init(context);
			ApiClient.getTwitchTvApiClient().getStreams(req,
					new Callback<QueryUserInfoResponse>() {
						@Override
						public void failure(RetrofitError arg0) {
						}

						@Override
						public void success(QueryUserInfoResponse response,
								Response arg1) {
							String resultCode = response.getResultCode();
							if ("0".equals(resultCode)) {
								SharedPreferencesUtil.putInt(context,
										"key_unreadnum",
										response.getUnreadMessages());
							}
						}
					});

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Bundle bundle = intent.getExtras();
			// An empty extra means the push carries no target, so the message list is opened.
			if (Tools.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
				Intent intent2 = new Intent(context, MessageListActivity.class);
				// NEW_TASK is required because a receiver's context is not an activity.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			} else {
				String id = bundle.getString(JPushInterface.EXTRA_EXTRA);

				try {
					// getString throws JSONException when "talkid" is missing, so a malformed
					// payload and a payload without an id both fall back to the message list.
					String talkId = new JSONObject(id).getString("talkid");
					Intent intent2 = new Intent(context,
							DrunkTalkDetailActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("key_talk_id", talkId);
					context.startActivity(intent2);
				} catch (JSONException e) {
					Intent intent2 = new Intent(context,
							MessageListActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}

			}
		}
	}
}
