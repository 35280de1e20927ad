package huawei.mossel.winenote.business.user.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.business.user.MessageDetailActivity;
import huawei.mossel.winenote.business.user.MessageListActivity;
import huawei.mossel.winenote.common.dao.Message;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

/**
 * Lists messages for MessageListActivity. Rows are recycled, and each row keeps its ViewHolder in
 * the view tag.
 */
public class MessageAdapter extends BaseAdapter
{
    List<Message> messages = null;
    
    MessageListActivity activity = null;

    public MessageAdapter(List<Message> messages, MessageListActivity activity)
    {
        this.messages = messages;
        this.activity = activity;
    }
    
    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final Message message = messages.get(position);
        
        // The nickname may carry the member id as "nickname/memberid"
        String mNickName = "";
        String mMemberid = "";
        // A nickname of "ann/42" shows "ann" and carries member id "42". Without a slash the
        // member id stays empty.
        if(message.getNickName().contains("/")) {
            mNickName = message.getNickName().split("/")[0];
            mMemberid = message.getNickName().split("/")[1];
        }else {
            mNickName = message.getNickName();
        }
        
        // These are final copies so the click listeners below can capture them.
        final String nickNameCopy = mNickName;
        final String memberIdCopy = mMemberid;
        ViewHolder holder = null;
        // The row is inflated only when there is no recycled view. Otherwise the holder stored in
        // the tag is reused.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_message_item, null);
            holder = new ViewHolder();
            holder.faceIM = (ImageView)convertView.findViewById(R.id.faceIM);
            holder.isReadIM = (ImageView)convertView.findViewById(R.id.isReadIM);
            holder.timeTV = (TextView)convertView.findViewById(R.id.timeTV);
            holder.contentTV = (TextView)convertView.findViewById(R.id.contentTV);
            holder.nickNameTV = (TextView)convertView.findViewById(R.id.nickNameTV);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Only "0" counts as unread and shows the dot. Any other value, null included, hides it.
        if ("0".equals(message.getIsRead()))
        {
            holder.isReadIM.setVisibility(View.VISIBLE);
        } else
        {
            holder.isReadIM.setVisibility(View.GONE);
        }
        // Gender "1" gets the male placeholder. Every other value gets the female one.
        if("1".equals(message.getGender())) {
            Glide.with(activity).load(message.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIM);
        }else {
            Glide.with(activity).load(message.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIM);
        }
        // Listeners are set again on every bind, so a recycled row opens the user of the message
        // it now shows.
        holder.faceIM.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                Tools.gotoUserHome(activity, nickNameCopy, message.getFace(), message.getGender(),memberIdCopy);
            }
        });
        holder.nickNameTV.setText(nickNameCopy);
        // The time string is parsed with the 14-digit pattern yyyyMMddHHmmss before being turned
        // into display text.
        holder.timeTV.setText(Tools.handleTime(Tools.dateFormat("yyyyMMddHHmmss", message.getTime())));
        // Only type codes 1 to 5 set the content text.
        if("1".equals(message.getMessageType())) {
            holder.contentTV.setText("“想喝”你的分享");
        }else if("2".equals(message.getMessageType())) {
            holder.contentTV.setText("评论了你的笔记");
        }else if("3".equals(message.getMessageType())) {
            holder.contentTV.setText("回复了你的评论");
        }else if("4".equals(message.getMessageType())) {
            holder.contentTV.setText("你的回答已进入热门");
        }else if("5".equals(message.getMessageType())) {
            holder.contentTV.setText("‘赞’你的回答");
        }
        
        convertView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored unread count drops only when an unread message is opened, and it
                // never goes below 0.
                if("0".equals(message.getIsRead())) {
                    int unreadnum = SharedPreferencesUtil.getInt(activity, "key_unreadnum");
                    if(unreadnum != 0) {
                        SharedPreferencesUtil.putInt(activity, "key_unreadnum", unreadnum -1);
                    }
                }
                
                // The detail screen gets the nickname and member id split out above.
                Intent intent = new Intent(activity, MessageDetailActivity.class);
                intent.putExtra("key_nick_name", nickNameCopy);
                intent.putExtra("key_member", memberIdCopy);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
        return convertView;
    }
    
    public class ViewHolder
    {
        public ImageView faceIM;
        public ImageView isReadIM;
        public TextView nickNameTV;
        public TextView contentTV;
        public TextView timeTV;
    }
}
