/*
 * Shows the locally stored conversation with one sender and, when it is unread, reports it as read
 * to the server. The conversation key is nickname + "/" + memberid, built from the two intent
 * extras. This matches how MessageListActivity.convert writes nickName, so both extras must be
 * supplied for the query to match. The list is shown immediately from the database. Read flags in
 * the database change only after the server accepts the status request.
 */
package huawei.mossel.winenotetest.business.user;

import android.os.Bundle;
import android.widget.ListView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenotetest.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenotetest.business.user.adapter.MessageDetailAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.dao.DbService;
import huawei.mossel.winenotetest.common.dao.Message;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageDetailActivity extends BaseActivity {

	public static final String KEY_NICK_NAME = "key_nick_name";
	public static final String KEY_MEMBER = "key_member";
	private ListView scrollView;
	private MessageDetailAdapter adapter;
	private List<Message> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_messages_detail);
	}

	@Override
	protected void initView() {
		scrollView = (ListView) findViewById(R.id.scrollView);
	}

	@Override
	protected void initData() {
		String nickName = getIntent().getStringExtra(KEY_NICK_NAME);
		String memberid = getIntent().getStringExtra(KEY_MEMBER);
		setTitle(nickName);
		messageList = DbService.getInstance(getActivity(),
				"messagedb").queryMessagesByNickName(
				nickName + "/" + memberid);
		// Only the first message's isRead decides whether a request is sent, and its timeStamp is
		// the one reported.
		if (!Tools.isEmpty(messageList)
				&& "0".equals(messageList.get(0).getIsRead())) {
			SetMessageStatusRequest request = new SetMessageStatusRequest();
			request.setMemberid("");
			request.setNickName(nickName);
			request.setMessageMemberid(memberid);
			request.setTimeStamp(messageList.get(0).getTimeStamp());
			request.init(getActivity());
			ApiClient.getTwitchTvApiClient().getStreams(request,
					new Callback<SetMessageStatusResponse>() {
						@Override
						public void success(
								SetMessageStatusResponse setMessageStatusResponse,
								Response response) {
							if ("0".equals(setMessageStatusResponse
									.getResultCode())) {
								// On acceptance, every loaded message is marked "1" and written
								// back, so the next visit skips the request.
								for (int i = 0; i < messageList.size(); i++) {
									messageList.get(i).setIsRead("1");
								}
								DbService
										.getInstance(getActivity(),
												"messagedb")
										.saveNoteLists(messageList);
							} else {
								DialogUtil.showToast(getActivity(),
										setMessageStatusResponse
												.getDescrips());
							}
						}

						@Override
						public void failure(RetrofitError error) {
							DialogUtil.showToast(getActivity(),
									error.getMessage());
						}
					});
		}
		// The adapter receives the list as loaded from the database. The read-flag update in the
		// callback changes these same objects later.
		adapter = new MessageDetailAdapter(messageList, this);
		scrollView.setAdapter(adapter);
	}

	@Override
	protected boolean onBack() {
		return true;
	}
}
