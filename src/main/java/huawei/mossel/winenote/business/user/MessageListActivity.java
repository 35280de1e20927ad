/*
 * Inbox that lists conversations from the local "messagedb" store and keeps that store in step
 * with the server. initData first shows the stored data through initList. It then requests
 * messages newer than the saved "kye_lastquerytime". On a non-empty reply it converts and saves
 * them, advances that time and redraws. Going back marks every listed message read, both locally
 * and on the server, and zeroes key_unreadnum. onRestart re-runs initData, so returning from a
 * conversation reloads the list.
 */
package huawei.mossel.winenote.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querymessages.QueryMessagesRequest;
import huawei.mossel.winenote.bean.querymessages.QueryMessagesResponse;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenote.business.user.adapter.MessageAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.dao.DbService;
import huawei.mossel.winenote.common.dao.Message;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.xlistview.XListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageListActivity extends BaseActivity {
    
    /**
     * Pull-to-refresh, pull-to-load and auto-load are all disabled, so the list changes only
     * through initList.
     */
    private XListView scrollView;

    private LinearLayout noMessageLL;

    private List<Message> messageList;

    private MessageAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        setContentView(R.layout.mossel_meesages);
    }
    
    @Override
    protected void initView() {
        scrollView = (XListView) findViewById(R.id.scrollView);
        noMessageLL = (LinearLayout) findViewById(R.id.noMessageLL);
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        // An empty adapter is attached so the list view has one before initData loads real data.
        messageList = new ArrayList<Message>();
        adapter = new MessageAdapter(messageList, this);
        scrollView.setAdapter(adapter);
        
        // not logged in: drop locally stored messages
        String token = SharedPreferencesUtil.getString(getActivity(),
                "key_token");
        if (Tools.isEmpty(token)) {
            DbService.getInstance(getActivity(), "messagedb").deleteAllNote();
            SharedPreferencesUtil.putString(getActivity(),
                    "kye_lastquerytime", "");
        }

        
    }
    
    @Override
    protected void initData() {
        //数据初始化
        initList();
        QueryMessagesRequest req = new QueryMessagesRequest();
        req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        req.setLastQueryTime(SharedPreferencesUtil.getString(getActivity(),"kye_lastquerytime"));
        req.setIsDrunkTalk("1");
        req.init(getActivity());

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryMessagesResponse>()
        {
            @Override
            public void success(QueryMessagesResponse queryResponse, Response response)
            {
                if ("0".equals(queryResponse.getResultCode())) {
                    // Views are only touched while the activity is alive; the error toasts below
                    // are shown regardless.
                    if (!getIsDestroyed()) {
                        // An empty reply leaves both the saved query time and the list unchanged.
                        if (!Tools.isEmpty(queryResponse.getMessages())) {
                            SharedPreferencesUtil.putString(getActivity(),
                                    "kye_lastquerytime",
                                    queryResponse.getQueryTime());
                            // Saved data is converted first; initList then re-reads the grouped
                            // rows from the database rather than using the reply directly.
                            List<Message> result = convert(queryResponse.getMessages());
                            DbService.getInstance(getActivity(), "messagedb").saveNoteLists(result);
                            initList();
                        }
                    }
                } else {
                    DialogUtil.showToast(getActivity(), queryResponse.getDescrips());
                }
            }
            @Override
            public void failure(RetrofitError error)
            {
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
            }
        });
        
    }
    
    /**
     * Maps each server message to a stored Message, choosing the id and text fields by
     * messageType. Types "4" and "5" use talkid and question, types "1" to "3" use dynamicid and
     * dynamicWords, and type "6" uses answerid and answerContent. Any other type is dropped, so
     * types 1, 7 and 6 yield two entries.
     */
    protected List<Message> convert(
			List<huawei.mossel.winenote.bean.querymessages.Message> messages) {
		List<Message> result = new ArrayList<Message>();
		for (huawei.mossel.winenote.bean.querymessages.Message message : messages) {
			Message m = new Message();
			if ("4".equals(message.getMessageType())
                    || "5".equals(message.getMessageType())) {
				m.setDynamicid(message.getTalkid());
				m.setDynamicWords(message.getQuestion());
			} else if ("1".equals(message.getMessageType())
					|| "2".equals(message.getMessageType())
					|| "3".equals(message.getMessageType())) {
				m.setDynamicid(message.getDynamicid());
				m.setDynamicWords(message.getDynamicWords());
			} else if ("6".equals(message.getMessageType())) {
				m.setDynamicid(message.getAnswerid());
				m.setDynamicWords(message.getAnswerContent());
			} else {
				continue;
			}
			m.setFace(message.getFace());
			m.setGender(message.getGender());
			m.setIsRead(message.getIsRead());
			m.setMessageInfo(message.getMessageInfo());
			m.setMessageType(message.getMessageType());
			// Stores a composite "nickname/memberid" as the nickname; this is the conversation key
			// that MessageDetailActivity queries by.
			m.setNickName(message.getNickName() + "/" + message.getMemberid());
			m.setPicUrl(message.getPicUrl());
			m.setTimeStamp(message.getTimeStamp());
			try {
				// Expects a 14-digit yyyyMMddHHmmss string; an unparseable time is stored as null,
				// and the message is still kept.
				m.setTime(Tools.dateParse("yyyyMMddHHmmss",message.getTime()));
			} catch (ParseException e) {
				m.setTime(null);
			}
			result.add(m);
		}
		return result;
	}

	/**
	 * Replaces both messageList and the adapter on every call, so onBack works on the list most
	 * recently read from the database.
	 */
	private void initList() {
		messageList = DbService.getInstance(getActivity(),
				"messagedb").groupMessage();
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
        // Resets the unread counter that WelcomeActivity filled from the login reply.
        int unreadnum= SharedPreferencesUtil.getInt(getActivity(), "key_unreadnum");
        if (unreadnum != 0) {
            SharedPreferencesUtil.putInt(getActivity(), "key_unreadnum", 0);
        }
        
        // Marks the displayed conversation rows read in place and persists them before notifying
        // the server.
        for (int i = 0 ; i < messageList.size();i++){
            messageList.get(i).setIsRead("1");
        }
        DbService.getInstance(getActivity(), "messagedb").saveNoteLists(messageList);
        // Unlike the per-conversation call in MessageDetailActivity, every field is sent empty;
        // the reply is ignored in both callbacks.
        SetMessageStatusRequest req = new SetMessageStatusRequest();
        req.setMemberid("");
        req.setNickName("");
        req.setMessageMemberid("");
        req.setTimeStamp("");
        req.init(getActivity());

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SetMessageStatusResponse>()
        {
            @Override
            public void success(SetMessageStatusResponse statusResponse, Response response)
            {
                
            }
            @Override
            public void failure(RetrofitError error)
            {
            }
        });
        
        return true;
    }
    
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries from the saved query time and redraws from the database each time the screen
        // returns to the foreground.
        initData();
    }
    
}
