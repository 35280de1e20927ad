/*
 * Shows one conversation's messages, read from the local "messagedb" store under the key nickName
 * + "/" + memberid. When the first loaded message is unread, it asks the server to mark the
 * conversation read. Only after the server answers "0" does it set every loaded message to read
 * and save them back. The adapter is attached right away, before that request completes.
 */
package huawei.mossel.winenote.business.user;

import android.os.Bundle;
import android.widget.ListView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusRequest;
import huawei.mossel.winenote.bean.setmessagestatus.SetMessageStatusResponse;
import huawei.mossel.winenote.business.user.adapter.MessageDetailAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.dao.DbService;
import huawei.mossel.winenote.common.dao.Message;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageDetailActivity extends BaseActivity {
    
    private ListView scrollView;

    private MessageDetailAdapter adapter;
    
    private List<Message> messageList;
    
    /**
     * Intent extra keys that the caller must fill with the other user's nickname and member id.
     */
    public static final String KEY_NICK_NAME = "key_nick_name";
    
    public static final String KEY_MEMBER = "key_member";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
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
        // The "nick/memberid" key matches how MessageListActivity.convert builds each Message's
        // nickName, for example "Tom" and "42" give "Tom/42".
        messageList = DbService.getInstance(getActivity(), "messagedb").queryMessagesByNickName(nickName + "/"+memberid);
        
        // Only the first message's isRead is checked, where "0" means unread; its timeStamp is
        // sent as the point up to which messages are marked read.
        if (!Tools.isEmpty(messageList) && "0".equals(messageList.get(0).getIsRead())) {
            SetMessageStatusRequest req = new SetMessageStatusRequest();
            req.setMemberid("");
            req.setNickName(nickName);
            req.setMessageMemberid(memberid);
            req.setTimeStamp(messageList.get(0).getTimeStamp());
            req.init(getActivity());

            ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SetMessageStatusResponse>()
            {
                @Override
                public void success(SetMessageStatusResponse statusResponse, Response response)
                {
                    if ("0".equals(statusResponse.getResultCode())) {
                        // The same Message objects shown by the adapter are updated in place, then
                        // written back to the database.
                        for (int i = 0 ; i < messageList.size();i++){
                            messageList.get(i).setIsRead("1");
                        }
                        DbService.getInstance(getActivity(), "messagedb").saveNoteLists(
                                messageList);
                    } else {
                        DialogUtil.showToast(getActivity(), statusResponse.getDescrips());
                    }
                }
                @Override
                public void failure(RetrofitError error)
                {
                    DialogUtil.showToast(getActivity(), error.getMessage());
                }
            });
        }
        // Built from the list as loaded; it is not rebuilt when the status call succeeds.
        adapter = new MessageDetailAdapter(messageList, this);
        scrollView.setAdapter(adapter);
    }
    
    @Override
    protected boolean onBack() {
        return true;
    }
    
}
