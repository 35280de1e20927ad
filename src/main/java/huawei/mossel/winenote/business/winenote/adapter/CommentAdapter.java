/*
 * Lists the comments of one dynamic for DynamicDetailActivity, one row per CommentInfo. Each row
 * shows the commenter's avatar with a gender-based placeholder, plus the nick name, formatted time
 * and text, with a reply prefix when the comment answers another user. Tapping the avatar opens
 * the commenter's home page. Tapping the row calls back into the activity, either to delete the
 * comment when its nick name matches the stored one or to start a reply to that commenter.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querycommentlist.CommentInfo;
import huawei.mossel.winenote.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.List;

/**
 * 动态评论适配器
 * @ClassName: CommentAdapter
 */
public class CommentAdapter extends BaseAdapter{
    
    /** 接口返回数据*/
    List<CommentInfo> comments = null;
    
    /** 动态详情*/
    DynamicDetailActivity activity = null;
    
    /**
     * The list is held by reference and must not be null, since getCount and getView read it
     * directly.
     */
    public CommentAdapter(List<CommentInfo> commentList,DynamicDetailActivity activity){
        this.comments = commentList;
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
        // Row ids are just positions, so an id follows the slot, not the comment, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CommentInfo commentInfo = comments.get(position);
        // Child views are looked up only for a freshly inflated row; a recycled convertView brings
        // its ViewHolder on the tag.
        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_comment_item, null);
            holder = new ViewHolder();
            holder.faceIM = (ImageView)convertView.findViewById(R.id.faceIM);
            holder.comTime = (TextView)convertView.findViewById(R.id.comTime);
            holder.comContent = (TextView)convertView.findViewById(R.id.comContent);
            holder.comNick = (TextView)convertView.findViewById(R.id.comNick);
            holder.commentRoot = (LinearLayout)convertView.findViewById(R.id.commentRoot);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Only the value "1" picks the male placeholder and error image; any other gender value,
        // null included, gets the female one.
        if("1".equals(commentInfo.getCmtGender())){
            Glide.with(activity)
                    .load(commentInfo.getCmtFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_man)
                    .error(R.drawable.mossel_man)
                    .into(holder.faceIM);
        }else{
            Glide.with(activity)
                    .load(commentInfo.getCmtFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_woman)
                    .error(R.drawable.mossel_woman)
                    .into(holder.faceIM);
        }
        holder.faceIM.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hands over nick name, face, gender and member id so the commenter's home page
                // can be opened.
                Tools.gotoUserHome(activity, commentInfo.getCmtNickName(), commentInfo.getCmtFace(),
                        commentInfo.getCmtGender(), commentInfo.getCmtMemberid());
            }
        });
        holder.comNick.setText(commentInfo.getCmtNickName());
        // Shows the raw comment time in the form that Tools.handleTime returns.
        holder.comTime.setText(Tools.handleTime(commentInfo.getCmtTime()));
        //如果是回复别人
        if(Tools.isEmpty(commentInfo.getCmtedNickName())){
            // An empty replied-to nick name marks a top-level comment, which is shown as plain
            // text.
            holder.comContent.setText(commentInfo.getComment());
        }else{
            // A reply is shown as 回复@, then the replied-to nick name, a spaced colon, and the
            // comment itself.
            holder.comContent.setText("回复@"+commentInfo.getCmtedNickName()+" : "+commentInfo.getComment());
        }
        holder.commentRoot.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Ownership is decided by comparing the stored key_nickname with the commenter's
                // nick name, not by member id. A match offers deletion; anything else opens the
                // reply input aimed at that commenter.
                if(SharedPreferencesUtil.getString(activity, "key_nickname").equals(commentInfo.getCmtNickName())){
                    activity.deletCommentView(commentInfo);
                }else{
                    activity.initCommentView(commentInfo.getCmtNickName(),commentInfo.getCmtMemberid());
                }
            }
        });
        
        return convertView;
    }
    
    /**
     * Holds the row's child views on the row's tag between getView calls.
     */
    public class ViewHolder{
        /** 评论者形象*/
        public ImageView faceIM;
        /** 评论内容*/
        public TextView comContent;
        /** 评论者昵称*/
        public TextView comNick;
        /** 评论时间*/
        public TextView comTime;
        /** 回复别人*/
        public LinearLayout commentRoot;
    }

}
