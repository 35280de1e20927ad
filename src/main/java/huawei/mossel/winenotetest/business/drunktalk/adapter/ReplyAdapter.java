/*
 * Binds reply beans to rows of the mossel_reply_item layout for an AnswerDetailActivity, reusing
 * recycled rows through a ViewHolder kept as the view tag. Each bind loads the avatar with Glide
 * and shows the nickname, formatted time and content. It marks replies from the answer's author
 * and wires the avatar to Tools.gotoUserHome and the row to the activity's deletReplyView.
 */
package huawei.mossel.winenotetest.business.drunktalk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.replylistquery.reply;
import huawei.mossel.winenotetest.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

/**
 * 评论Adapter
 *
 */
public class ReplyAdapter extends BaseAdapter {
	/**
	 * The list passed in is read directly by getCount, getItem and getView.
	 */
	List<reply> replys = null;
	AnswerDetailActivity activity = null;
	public ReplyAdapter(List<reply> replys, AnswerDetailActivity activity){
		this.replys = replys;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return replys.size();
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row position, not anything taken from the reply.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final reply currentReply = replys.get(position);
				ViewHolder vh = null;
				// Only a null convertView is inflated; recycled rows get their cached child views
				// back from the tag.
				if(convertView == null){
					convertView = activity.getLayoutInflater().inflate(R.layout.mossel_reply_item, null);
					vh = new ViewHolder();
					vh.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
					vh.comTime = (TextView) convertView.findViewById(R.id.comTime);
					vh.comContent = (TextView) convertView.findViewById(R.id.comContent);
					vh.comNick = (TextView) convertView.findViewById(R.id.comNick);
					vh.commentRoot = (LinearLayout) convertView.findViewById(R.id.commentRoot);
					convertView.setTag(vh);
				}else{
					vh = (ViewHolder) convertView.getTag();
				}
				// Gender "1" selects mossel_man for both placeholder and error; any other value,
				// null included, selects mossel_woman.
				Glide.with(activity)
				.load(currentReply.getFace())
				.asBitmap()
				.placeholder("1".equals(currentReply.getGender())?R.drawable.mossel_man:R.drawable.mossel_woman)
				.error("1".equals(currentReply.getGender())?R.drawable.mossel_man:R.drawable.mossel_woman)
				.into(vh.faceIM);
				//跳转用户主页
				vh.faceIM.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.gotoUserHome(activity, currentReply.getNickname(), currentReply.getFace(), currentReply.getGender(), currentReply.getMemberid());
					}
				});
				// The plain nickname is set first, so a recycled row drops a suffix left over from
				// its previous reply.
				vh.comNick.setText(currentReply.getNickname());
				// A reply whose memberid equals the activity's answerMemberid gets the "(答主)"
				// suffix.
				if(activity.answerMemberid.equals(currentReply.getMemberid())){
					vh.comNick.setText(currentReply.getNickname()+"(答主)");
				}
				vh.comTime.setText(Tools.handleTime(currentReply.getReplyTime()));
				vh.comContent.setText(currentReply.getContent());
				//点击自己的评论可删除
				vh.commentRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ownership is judged by nickname: deletReplyView runs only when the
						// nickname stored under "key_nickname" equals the reply's nickname, and
						// other taps do nothing.
						if(SharedPreferencesUtil.getString(activity, "key_nickname").equals(currentReply.getNickname())) {
							activity.deletReplyView(currentReply);
						}
					}
				});
		return convertView;
	}
	/**
	 * Holds the child views of one mossel_reply_item row, looked up once at inflation and reused
	 * through the view tag.
	 */
	public class ViewHolder{
		public ImageView faceIM;
		public TextView comNick;
		public TextView comTime;
		public TextView comContent;
		public LinearLayout commentRoot;
	}
}
