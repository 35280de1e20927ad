/*
 * Binds comment records to list rows for DynamicDetailActivity, reusing recycled rows through a
 * ViewHolder kept in the view tag. Each row shows a gender-dependent avatar, the nickname, a
 * formatted time and the comment text, prefixed with a reply marker when the comment answers
 * someone. Tapping the avatar opens the author's home page. Tapping the row asks the activity to
 * delete the comment when it is the current user's own, otherwise to start a reply to its author.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querycommentlist.CommentInfo;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends BaseAdapter {

    List<CommentInfo> comments = null;

    DynamicDetailActivity activity = null;

    public CommentAdapter(List<CommentInfo> winecards, DynamicDetailActivity activity) {
        this.comments = winecards;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to a comment when the list changes.
        return position;
    }

    public class ViewHolder{
        public ImageView faceIM;
        public TextView comTime; // 时间
        public TextView comContent; // 内容
        public TextView comNick; // 昵称
        public LinearLayout commentRoot;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the listeners below capture this row's comment; they are reassigned on each
        // bind, so a recycled row never acts on its previous comment.
        final CommentInfo commentInfo = comments.get(position);
        ViewHolder holder;

        if (convertView == null) { // 检测缓存
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_comment_item, null);
            holder = new ViewHolder();

            holder.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
            holder.comTime = (TextView) convertView.findViewById(R.id.comTime);
            holder.comContent = (TextView) convertView.findViewById(R.id.comContent);
            holder.comNick = (TextView) convertView.findViewById(R.id.comNick);
            holder.commentRoot = (LinearLayout) convertView.findViewById(R.id.commentRoot);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Only "1" selects the male placeholder and error image; any other value, including null,
        // falls to the female one.
        if ("1".equals(commentInfo.getCmtGender())) {
            Glide.with(activity)
                    .load(commentInfo.getCmtFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_man)
                    .error(R.drawable.mossel_man)
                    .into(holder.faceIM);
        }else {
            Glide.with(activity)
                    .load(commentInfo.getCmtFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_woman)
                    .error(R.drawable.mossel_woman)
                    .into(holder.faceIM);
        }

        holder.faceIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.gotoUserHome(activity,
                        commentInfo.getCmtNickName(),
                        commentInfo.getCmtFace(),
                        commentInfo.getCmtGender(),
                        commentInfo.getCmtMemberid());
            }
        });


        holder.comNick.setText(commentInfo.getCmtNickName()); // 昵称
        holder.comTime.setText(Tools.handleTime(commentInfo.getCmtTime()));

        // Example: replied-to nickname abc and comment hi render as 回复@abc : hi; with no
        // replied-to nickname the comment is shown alone.
        if(Tools.isEmpty(commentInfo.getCmtedNickName())){
            holder.comContent.setText(commentInfo.getComment());
        }else {
            holder.comContent.setText("回复@" + commentInfo.getCmtedNickName() + " : " + commentInfo.getComment());
        }

        // 点击自己的评论可删除，点击他人的评论则回复
        holder.commentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is decided by comparing the nickname saved under key_nickname with the
                // author's nickname, not by member id; the reply path passes both the author's
                // nickname and member id to the activity.
                if(SharedPreferencesUtil.getString(activity,"key_nickname").equals(commentInfo.getCmtNickName())){
                    activity.deletCommentView(commentInfo);
                }else {
                    activity.initCommentView(commentInfo.getCmtNickName(), commentInfo.getCmtMemberid());
                }
            }
        });

        return convertView;
    }
}
