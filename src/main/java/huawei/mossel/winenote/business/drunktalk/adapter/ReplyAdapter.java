/*
 * Binds reply beans to list rows for AnswerDetailActivity, reusing rows through a ViewHolder
 * stored in the view tag. Each row loads the avatar with Glide by gender and opens the replier's
 * home on an avatar tap. It appends a label to the nickname when the reply comes from the answer's
 * author. A row tap asks the activity to delete the reply only when the nickname saved in
 * preferences matches the reply's nickname.
 */
package huawei.mossel.winenote.business.drunktalk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.replylistquery.reply;
import huawei.mossel.winenote.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.List;

public class ReplyAdapter extends BaseAdapter
{
	List<reply> replys = null;

	AnswerDetailActivity activity = null;

	public ReplyAdapter(List<reply> replys, AnswerDetailActivity activity)
	{
		this.replys = replys;
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return replys.size();
	}

	@Override
	public Object getItem(int position)
	{
		return replys.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so they do not follow a reply when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final reply item = replys.get(position);

		ViewHolder holder = null;
		// Child views are looked up only for a new row; a recycled row reuses the holder in its
		// tag.
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.mossel_reply_item, null);

			holder = new ViewHolder();
			holder.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
			holder.comTime = (TextView) convertView.findViewById(R.id.comTime);
			holder.comContent = (TextView) convertView
					.findViewById(R.id.comContent);
			holder.comNick = (TextView) convertView.findViewById(R.id.comNick);
			holder.commentRoot = (LinearLayout) convertView.findViewById(R.id.commentRoot);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only gender code "1" picks the male placeholder; any other value, null included, gets
		// the female one.
		if("1".equals(item.getGender())){
			//男
			Glide.with(activity).load(item.getFace())
			.asBitmap()
			.placeholder(R.drawable.mossel_man)
			.error(R.drawable.mossel_man)
			.into(holder.faceIM);
		}else{
			Glide.with(activity).load(item.getFace())
			.asBitmap()
			.placeholder(R.drawable.mossel_woman)
			.error(R.drawable.mossel_woman)
			.into(holder.faceIM);
		}

		holder.faceIM.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Tools.gotoUserHome(activity, item.getNickname(), item.getFace(), item.getGender(), item.getMemberid());
			}
		});
		// The plain nickname is set first, so a recycled row that showed the label is reset when
		// this reply is not by the answer's author.
		holder.comNick.setText(item.getNickname());
		// equals is called on activity.answerMemberid, so that field must be non-null here; a null
		// memberid on the reply just fails the match.
		if(activity.answerMemberid.equals(item.getMemberid())){
			holder.comNick.setText(item.getNickname()+"(答主)");
		}
		holder.comTime.setText(Tools.handleTime(item.getReplyTime()));
		holder.comContent.setText(item.getContent());
		holder.commentRoot.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only the reply's own author may delete it
				if(SharedPreferencesUtil.getString(activity, "key_nickname").equals(item.getNickname())){
					// Ownership is judged by the stored key_nickname preference against the
					// reply's nickname, not by member id.
					activity.deletReplyView(item);
				}
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one reply row, stored as the row's tag for reuse.
	 */
	public class ViewHolder
	{
		public ImageView faceIM;
		public TextView comTime;
		public TextView comContent;
		public TextView comNick;
		public LinearLayout commentRoot;
	}
}
