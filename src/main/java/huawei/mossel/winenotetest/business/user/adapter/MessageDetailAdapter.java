/*
 * Builds the rows of the message detail screen from a list of Message objects and reuses row views
 * through a ViewHolder stored in each view's tag. Each row shows the message picture, its dynamic
 * words, an absolute time and a title chosen by message type. Types "2" and "3" show the message's
 * own info as the title, and the other known types show fixed text. Types "4" to "6" also swap the
 * picture for a bundled drawable. A tap on a row opens the drunk, dynamic or answer detail screen
 * through Tools, chosen by type, and passes the message's dynamic id.
 */
package huawei.mossel.winenotetest.business.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.user.MessageDetailActivity;
import huawei.mossel.winenotetest.common.dao.Message;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

public class MessageDetailAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by the count, item and row methods, so positions must
     * stay below its size.
     */
    List<Message> messages = null;

    /**
     * Serves as the context for inflating rows, loading images with Glide and opening the detail
     * screens.
     */
    MessageDetailActivity activity = null;

    public MessageDetailAdapter(List<Message> messages, MessageDetailActivity activity) {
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

        // The position doubles as the id, as in the list adapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = messages.get(position);
        ViewHolder holder = null;
        // A new row is inflated once and its child views are cached in a tagged ViewHolder; a
        // recycled row takes the holder back from its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_message_detail_item, null);
            holder = new ViewHolder();

            holder.dynamicIM = (ImageView) convertView.findViewById(R.id.dynamicIM);
            holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The picture URL is always loaded first; for types "4" to "6" a second Glide load into
        // the same view follows and replaces this request.
        Glide.with(activity)
                .load(message.getPicUrl())
                .asBitmap()
                .into(holder.dynamicIM);

        holder.contentTV.setText(message.getDynamicWords());
        // Shows an absolute time in the form yyyy-MM-dd HH:mm, where the list screen shows a
        // relative time.
        holder.timeTV.setText(Tools.dateFormat("yyyy-MM-dd HH:mm", message.getTime()));

        // Types "2" and "3" show the message's own info, while types "1" and "4" to "6" show fixed
        // text; for any other type the title is not set during this bind.
        if ("1".equals(message.getMessageType())) {
            holder.titleTV.setText("“想喝”你的分享");
        } else if ("2".equals(message.getMessageType())) {
            holder.titleTV.setText(message.getMessageInfo());
        } else if ("3".equals(message.getMessageType())) {
            holder.titleTV.setText(message.getMessageInfo());
        } else if ("4".equals(message.getMessageType())) {
            holder.titleTV.setText("你的回答已进入热门");
            Glide.with(activity)
                    .load(R.drawable.mossel_zuihua_square)
                    .asBitmap()
                    .into(holder.dynamicIM);
        } else if ("5".equals(message.getMessageType())) {
            holder.titleTV.setText("‘赞’你的回答");
            Glide.with(activity)
                    .load(R.drawable.mossel_zuihua_square)
                    .asBitmap()
                    .into(holder.dynamicIM);
        } else if ("6".equals(message.getMessageType())) {
            holder.titleTV.setText("回复了你的回答");
            Glide.with(activity)
                    .load(R.drawable.mossel_zuihua_square)
                    .asBitmap()
                    .into(holder.dynamicIM);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time from the captured message: "4" or "5" open the
                // drunk detail, "1" to "3" the dynamic detail and "6" the answer detail, and any
                // other type does nothing.
                if ("4".equals(message.getMessageType()) || "5".equals(message.getMessageType())) {
                    Tools.gotoDrunkDetail(activity, message.getDynamicid());
                } else if ("1".equals(message.getMessageType()) || "2".equals(message.getMessageType()) || "3".equals(message.getMessageType())) {
                    Tools.gotoDynamicDetail(activity, message.getDynamicid());
                } else if ("6".equals(message.getMessageType())) {
                    Tools.gotoAnswerDetail(activity, message.getDynamicid());
                }
            }
        });

        return convertView;
    }

    /**
     * A non-static inner class that caches the row's four child views so getView can rebind them
     * without looking them up again.
     */
    public class ViewHolder {
        public ImageView dynamicIM;
        public TextView titleTV;
        public TextView timeTV;
        public TextView contentTV;
    }

}
