/*
 * Lists message conversations from a local database and pulls new messages from the server
 * incrementally. initData first shows the stored rows, then requests messages since the saved
 * kye_lastquerytime. New messages are converted to database entities, saved, and the list is
 * rebuilt through initList. When no token is stored, the database and the saved query time are
 * cleared first. onBack marks everything read and zeroes the unread counter, and onRestart reruns
 * initData so the list is current when the user returns.
 */
package huawei.mossel.winenotetest.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querymessages.QueryMessagesRequest;
import huawei.mossel.winenotetest.bean.querymessages.QueryMessagesResponse;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenotetest.business.user.adapter.MessageAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.dao.DbService;
import huawei.mossel.winenotetest.common.dao.Message;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.xlistview.XListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageListActivity extends BaseActivity {

	private XListView scrollView;
	private MessageAdapter adapter;
	private LinearLayout noMessageLL;
	/**
	 * Replaced on every initList call with the grouped rows from the database; onBack marks
	 * exactly these rows read.
	 */
	private List<Message> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息");
		setContentView(R.layout.mossel_meesages);
	}

	@Override
	protected void initView() {
		scrollView = (XListView) findViewById(R.id.scrollView);
		noMessageLL = (LinearLayout) findViewById(R.id.noMessageLL);
		// Pull-to-refresh and load-more are turned off; all loading happens in initData.
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(false);
		scrollView.setAutoLoadEnable(false);
		messageList = new ArrayList<Message>();
		adapter = new MessageAdapter(messageList, this);
		scrollView.setAdapter(adapter);
		// Without a stored token, messages belonging to a previous login are removed and the query
		// time is reset before initData runs.
		if (Tools.isEmpty(SharedPreferencesUtil.getString(getActivity(),
				"key_token"))) {
			DbService.getInstance(getActivity(), "messagedb")
					.deleteAllNote();
			SharedPreferencesUtil.putString(getActivity(),
					"kye_lastquerytime", "");
		}
	}

	@Override
	protected void initData() {
		// Shows stored rows first so the screen has content while the request is in flight.
		initList();
		QueryMessagesRequest request = new QueryMessagesRequest();
		request.setMemberid(SharedPreferencesUtil.getString(getActivity(),
				"key_memberid"));
		request.setLastQueryTime(SharedPreferencesUtil.getString(getActivity(),
				"kye_lastquerytime"));
		request.setIsDrunkTalk("1");
		request.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(request,
				new Callback<QueryMessagesResponse>() {
					@Override
					public void success(
							final QueryMessagesResponse queryMessagesResponse,
							Response response) {
						if ("0".equals(queryMessagesResponse.getResultCode())) {
							// When the activity is gone or the batch is empty, it returns before
							// saving the query time, so the same window is requested again next
							// time.
							if (getIsDestroyed()
									|| Tools.isEmpty(queryMessagesResponse
											.getMessages())) {
								return;
							}
							SharedPreferencesUtil.putString(getActivity(),
									"kye_lastquerytime",
									queryMessagesResponse.getQueryTime());
							List<Message> result = convert(queryMessagesResponse
									.getMessages());

							DbService
									.getInstance(getActivity(),
											"messagedb")
									.saveNoteLists(result);
							initList();

						} else {
							DialogUtil.showToast(getActivity(),
									queryMessagesResponse.getDescrips());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						DialogUtil.showToast(getActivity(),
								R.string.mossel_network_tip);
					}
				});
	}

	/**
	 * 数据库定义的实体和responseServer的实体的转换
	 * 
	 * @param messages
	 *            服务器返回的消息的列表
	 * @return 返回内部需要的数据库的列表
	 */
	protected List<Message> convert(
			List<huawei.mossel.winenotetest.bean.querymessages.Message> messages) {
		List<Message> result = new ArrayList<Message>();
		Message message;
		// Each message type takes its dynamicid and dynamicWords from different source fields, so
		// the stored entity has one shape. Types outside 1 to 6 are dropped, so the result can be
		// shorter than the input.
		for (huawei.mossel.winenotetest.bean.querymessages.Message msg : messages) {
			message = new Message();
			if ("4".equals(msg.getMessageType())
					|| "5".equals(msg.getMessageType())) {
				message.setDynamicid(msg.getTalkid());
				message.setDynamicWords(msg.getQuestion());
			} else if ("1".equals(msg.getMessageType())
					|| "2".equals(msg.getMessageType())
					|| "3".equals(msg.getMessageType())) {
				message.setDynamicid(msg.getDynamicid());
				message.setDynamicWords(msg.getDynamicWords());
			} else if ("6".equals(msg.getMessageType())) {
				message.setDynamicid(msg.getAnswerid());
				message.setDynamicWords(msg.getAnswerContent());
			} else {
				continue;
			}
			message.setFace(msg.getFace());
			message.setGender(msg.getGender());
			message.setIsRead(msg.getIsRead());
			message.setMessageInfo(msg.getMessageInfo());
			message.setMessageType(msg.getMessageType());
			// This composite forms the conversation key queried by MessageDetailActivity; for
			// example, nickname Tom with memberid 12 is stored as "Tom/12".
			message.setNickName(msg.getNickName() + "/" + msg.getMemberid());
			message.setPicUrl(msg.getPicUrl());
			message.setTimeStamp(msg.getTimeStamp());
			try {
				// The time must be a 14-digit year-to-second string. An unparsable value stores
				// null instead of dropping the message.
				message.setTime(Tools.dateParse("yyyyMMddHHmmss", msg.getTime()));
			} catch (ParseException e) {
				message.setTime(null);
			}
			result.add(message);
		}
		return result;
	}

	private void initList() {
		messageList = DbService.getInstance(getActivity(),
				"messagedb").groupMessage();
		// A null or empty grouping shows the no-message layout and hides the list; otherwise a
		// fresh adapter replaces the one built in initView.
		if (!Tools.isEmpty(messageList)) {
			adapter = new MessageAdapter(messageList, this);
			scrollView.setAdapter(adapter);
			noMessageLL.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			noMessageLL.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean onBack() {
		// Leaving clears the unread counter and marks every listed row read before the status
		// request is sent.
		int num = SharedPreferencesUtil.getInt(getActivity(),
				"key_unreadnum");
		if (num != 0) {
			SharedPreferencesUtil.putInt(getActivity(),
					"key_unreadnum", 0);
		}
		for (int i = 0; i < messageList.size(); i++) {
			messageList.get(i).setIsRead("1");
		}
		DbService.getInstance(getActivity(), "messagedb")
				.saveNoteLists(messageList);
		// All identifying fields are sent as empty strings. Both callbacks ignore the outcome, and
		// onBack returns true without waiting, so local state is already updated regardless of the
		// server.
		SetMessageStatusRequest request = new SetMessageStatusRequest();
		request.setMemberid("");
		request.setNickName("");
		request.setMessageMemberid("");
		request.setTimeStamp("");
		request.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(request,
				new Callback<SetMessageStatusResponse>() {

					@Override
					public void success(
							SetMessageStatusResponse setMessageStatusResponse,
							Response response) {
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads stored rows and fetches new messages whenever the activity comes back to the
		// foreground.
		initData();
	}
}
