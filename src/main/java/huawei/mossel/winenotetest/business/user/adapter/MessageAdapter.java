/*
 * Builds the rows of the message list screen from a list of Message objects, one row per message,
 * and reuses row views through a ViewHolder stored in each view's tag. Each row shows an unread
 * marker, an avatar loaded with Glide using a placeholder chosen by gender, the sender's nick
 * name, a relative time and a label chosen by message type. Tapping the avatar opens the sender's
 * home page through Tools. Tapping the row lowers a stored unread counter when the message is
 * unread, then opens MessageDetailActivity with the sender's nick name and member id.
 */
package huawei.mossel.winenotetest.business.user.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.user.MessageDetailActivity;
import huawei.mossel.winenotetest.business.user.MessageListActivity;
import huawei.mossel.winenotetest.common.dao.Message;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: the count, item and row methods all read this list directly,
     * so every position passed in must be below its current size.
     */
    List<Message> messages = null;

    /**
     * Serves as the context for inflating rows, loading images, reading and writing preferences
     * and starting activities.
     */
    MessageListActivity activity = null;

    public MessageAdapter(List<Message> messages, MessageListActivity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {

        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id follows the slot in the list rather than the
        // message in it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message message = messages.get(position);
        ViewHolder holder = null;

        // the nick name may carry the member id as "nickName/memberId"
        final String mNickName;
        final String mMemberid;
        // For example, "Tom/123" gives the nick name "Tom" and the member id "123", while "Tom"
        // gives an empty member id; getNickName must not return null here.
        if (message.getNickName().contains("/")) {
            mNickName = message.getNickName().split("/")[0];
            mMemberid = message.getNickName().split("/")[1];
        } else {
            mNickName = message.getNickName();
            mMemberid = "";
        }

        // A new row is inflated once and its child views are cached in a ViewHolder set as the
        // tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_message_item, null);
            holder = new ViewHolder();

            holder.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
            holder.isReadIM = (ImageView) convertView.findViewById(R.id.isReadIM);
            holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.nickNameTV = (TextView) convertView.findViewById(R.id.nickNameTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility because a recycled row may still show the marker from
        // the message it held before.
        if ("0".equals(message.getIsRead())) {
            holder.isReadIM.setVisibility(View.VISIBLE);
        } else {
            holder.isReadIM.setVisibility(View.GONE);
        }
        // Gender "1" uses the man drawable as both placeholder and error image; any other value,
        // null included, uses the woman drawable.
        if ("1".equals(message.getGender())) {
            Glide.with(activity)
                    .load(message.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_man)
                    .error(R.drawable.mossel_man)
                    .into(holder.faceIM);
        } else {
            Glide.with(activity)
                    .load(message.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_woman)
                    .error(R.drawable.mossel_woman)
                    .into(holder.faceIM);
        }

        // Both click listeners below capture these values, and they are set again on every bind,
        // so a recycled row always acts on the message it currently shows.
        final String nickName = mNickName;
        final String memberId = mMemberid;
        holder.faceIM.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Tools.gotoUserHome(activity, nickName, message.getFace(), message.getGender(), memberId);
            }
        });

        holder.nickNameTV.setText(mNickName);
        // The stored time is parsed with the pattern yyyyMMddHHmmss and the result goes through
        // Tools.handleTime before display.
        holder.timeTV.setText(Tools.handleTime(Tools.dateFormat("yyyyMMddHHmmss", message.getTime())));
        // Types "1" to "6" each get a fixed label; for any other type this text is not set during
        // this bind.
        if ("1".equals(message.getMessageType())) {
            holder.contentTV.setText("“想喝”你的分享");
        } else if ("2".equals(message.getMessageType())) {
            holder.contentTV.setText("评论了你的笔记");
        } else if ("3".equals(message.getMessageType())) {
            holder.contentTV.setText("回复了你的评论");
        } else if ("4".equals(message.getMessageType())) {
            holder.contentTV.setText("你的回答已进入热门");
        } else if ("5".equals(message.getMessageType())) {
            holder.contentTV.setText("‘赞’你的回答");
        } else if ("6".equals(message.getMessageType())) {
            holder.contentTV.setText("回复了你的回答");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter drops by one only for a message whose isRead is "0", and it is never
                // taken below zero.
                if ("0".equals(message.getIsRead())) {
                    int unreadnum = SharedPreferencesUtil.getInt(activity, "key_unreadnum");
                    if (unreadnum != 0) {
                        SharedPreferencesUtil.putInt(activity, "key_unreadnum", unreadnum - 1);
                    }
                }
                // The member id passed on is empty when the nick name held no slash.
                Intent intent = new Intent(activity, MessageDetailActivity.class);
                intent.putExtra("key_nick_name", nickName);
                intent.putExtra("key_member", memberId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });

        return convertView;
    }

    /**
     * A non-static inner class, so every holder keeps a reference to its enclosing adapter.
     */
    public class ViewHolder {
        public ImageView faceIM;
        public ImageView isReadIM;
        public TextView timeTV;
        public TextView contentTV;
        public TextView nickNameTV;
    }

}
