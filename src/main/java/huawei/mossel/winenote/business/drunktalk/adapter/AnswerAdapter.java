/*
 * Binds a list of answer beans to list rows inside DrunkTalkDetailActivity, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each getView call loads the avatar with Glide,
 * restores the like toggle and counts from the bean, and routes taps back to the activity: user
 * home, the comment dialog or the answer dialog. Flipping the like toggle goes through
 * MyCheckLinster into conductLikeNum, which asks the activity to sync the answer, moves the bean's
 * count and the shown number together, and sends a like or unlike request. The list reference is
 * stored rather than copied, so the adapter always reads the caller's current list.
 */
package huawei.mossel.winenote.business.drunktalk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.answerlistquery.answer;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenote.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnswerAdapter extends BaseAdapter
{
	List<answer> answers = null;

	DrunkTalkDetailActivity activity = null;

	public AnswerAdapter(List<answer> answers, DrunkTalkDetailActivity activity)
	{
		this.answers = answers;
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return answers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return answers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so an id does not follow an answer when the list is
		// reordered or shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final answer item = answers.get(position);

		ViewHolder holder = null;
		// Child views are looked up only for a freshly inflated row; a recycled convertView
		// already carries its ViewHolder in its tag.
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.mossel_answer_item, null);

			holder = new ViewHolder();
			holder.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
			holder.answerTimeTV = (TextView) convertView
					.findViewById(R.id.answerTimeTV);
			holder.answerContentTV = (TextView) convertView
					.findViewById(R.id.answerContentTV);
			holder.answerNickTV = (TextView) convertView
					.findViewById(R.id.answerNickTV);
			holder.zanNumTV = (TextView) convertView
					.findViewById(R.id.zanNumTV);
			holder.zanTB = (ToggleButton) convertView.findViewById(R.id.zanTB);
			holder.answerRoot = (LinearLayout) convertView
					.findViewById(R.id.answerRoot);
			holder.commentIV = (Button) convertView
					.findViewById(R.id.commentIV);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.commentNum);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Only gender code "1" picks the male placeholder; any other value, null included, falls
		// to the female one.
		if ("1".equals(item.getGender()))
		{
			// 男
			Glide.with(activity)
					.load(item.getFace())
					.asBitmap()
					.placeholder(R.drawable.mossel_man)
					.error(R.drawable.mossel_man).into(holder.faceIM);
		}
		else
		{
			Glide.with(activity)
					.load(item.getFace())
					.asBitmap()
					.placeholder(R.drawable.mossel_woman)
					.error(R.drawable.mossel_woman).into(holder.faceIM);
		}

		holder.faceIM.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Tools.gotoUserHome(activity, item.getNickname(),
						item.getFace(), item.getGender(), item.getMemberid());
			}
		});

		// Detach the listener while restoring state so recycled views don't fire a like request
		holder.zanTB.setOnCheckedChangeListener(null);
		// Only "0" counts as not liked; any other value, null included, shows the toggle checked.
		if ("0".equals(item.getIsLiked()))
		{
			holder.zanTB.setChecked(false);
		}
		else
		{
			holder.zanTB.setChecked(true);
		}
		holder.zanNumTV.setText(Tools.handleNumToStr((item.getLikeNum())));
		// A new listener is bound on every call, so it captures this position's holder and bean
		// rather than those of the row's earlier use.
		holder.zanTB.setOnCheckedChangeListener(new MyCheckLinster(holder,
				item));

		holder.commentNum.setText(Tools.handleNumToStr((item.getRepliesNum())));
		holder.commentIV.setOnClickListener(new MyOnClickListener()
		{

			@Override
			protected void onMyClick(View v)
			{
				// The comment dialog opens only when goToGuestLogin returns false.
				if (!Tools.goToGuestLogin(activity))
				{
					activity.showConductDialog(item, true);
				}
			}
		});

		Tools.expandViewTouchDelegate(activity, holder.zanTB, 0, 0, 0, 0);
		Tools.expandViewTouchDelegate(activity, holder.commentIV, 0, 0, 0, 0);
		holder.answerNickTV.setText(item.getNickname());
		holder.answerTimeTV.setText(Tools.handleTime(item.getAnswerTime()));
		holder.answerContentTV.setText(item.getContent());
		holder.answerRoot.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping the row body opens the same dialog with false instead of true, and skips
				// the guest-login check that the comment button does.
				activity.showConductDialog(item, false);
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so a recycled row skips findViewById.
	 */
	public class ViewHolder
	{
		public ImageView faceIM;
		public TextView answerTimeTV;
		public TextView answerContentTV;
		public TextView answerNickTV;
		public TextView zanNumTV;
		public ToggleButton zanTB;
		public LinearLayout answerRoot;
		public Button commentIV;
		public TextView commentNum;
	}

	/**
	 * Forwards a toggle change to conductLikeNum with the holder and bean captured at bind time;
	 * isChecked becomes isAdd.
	 */
	private class MyCheckLinster implements CompoundButton.OnCheckedChangeListener
	{
		private ViewHolder vh;
		private answer answer;

		public MyCheckLinster(ViewHolder vh, answer answer)
		{
			this.vh = vh;
			this.answer = answer;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			conductLikeNum(isChecked, vh, answer);
		}
	}

	/**
	 * Applies a like (isAdd true) or an unlike to one answer, and does nothing when goToGuestLogin
	 * returns true. The count changes by one only if activity.syncAnswer returns true, while the
	 * request is sent either way. Example: likeNum 5, toggle turned on, syncAnswer true gives
	 * handleNumToStr(6) on screen and likeNum 6; with syncAnswer false the count stays 5 but a
	 * request with like type "1" still goes out.
	 */
	private void conductLikeNum(boolean isAdd, final ViewHolder holder,
			final answer answerItem)
	{
		if (!Tools.goToGuestLogin(activity))
		{
			if (isAdd)
			{
				if (activity.syncAnswer(answerItem, true))
				{
					// The text is built from the old count plus one before the bean is updated, so
					// the screen and the bean end on the same value.
					holder.zanNumTV
							.setText(Tools
									.handleNumToStr(((answerItem.getLikeNum()) + 1)));
					answerItem
							.setLikeNum(((answerItem.getLikeNum()) + 1));
				}

				LikeAnswerRequest req = new LikeAnswerRequest();
				req.setAnswerid(answerItem.getAnswerid());
				req.setMemberid("");
				// Like type "1" marks a like; the unlike branch sends "0".
				req.setLikeType("1");
				req.init(activity);
				// The request runs asynchronously through a Retrofit Callback, so the shown count
				// has already changed before any reply arrives.
				ApiClient.getTwitchTvApiClient().getStreams(req,
						new Callback<LikeAnswerResponse>()
						{
							@Override
							public void success(
									LikeAnswerResponse likeAnswerResponse,
									Response response)
							{
							}

							@Override
							public void failure(RetrofitError error)
							{
							}
						});
			}
			else
			{
				// Mirrors the like branch: the count drops by one only when syncAnswer accepts the
				// unlike. Example: likeNum 6 becomes 5.
				if (activity.syncAnswer(answerItem, false))
				{
					holder.zanNumTV
							.setText(Tools
									.handleNumToStr(((answerItem.getLikeNum()) - 1)));
					answerItem
							.setLikeNum(((answerItem.getLikeNum()) - 1));
				}

				LikeAnswerRequest req = new LikeAnswerRequest();
				req.setAnswerid(answerItem.getAnswerid());
				req.setMemberid("");
				req.setLikeType("0");
				req.init(activity);
				ApiClient.getTwitchTvApiClient().getStreams(req,
						new Callback<LikeAnswerResponse>()
						{
							@Override
							public void success(
									LikeAnswerResponse likeAnswerResponse,
									Response response)
							{
							}

							@Override
							public void failure(RetrofitError error)
							{
							}
						});

			}
		}
	}
}
