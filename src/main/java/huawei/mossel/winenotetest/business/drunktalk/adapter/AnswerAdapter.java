/*
 * Binds a list of answer beans to rows of the mossel_answer_item layout for a
 * DrunkTalkDetailActivity, reusing recycled rows through a ViewHolder kept as the view tag. Each
 * bind loads the avatar with Glide, restores the like toggle and counts, and wires clicks back to
 * the activity: the avatar goes to Tools.gotoUserHome, and the comment button and the row go to
 * showConductDialog. Toggling the like button runs MyCheckLinster, which calls conductLikeNum.
 * That method asks the activity to sync the answer, moves the shown and stored like count by one,
 * and posts a LikeAnswerRequest.
 */
package huawei.mossel.winenotetest.business.drunktalk.adapter;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerlistquery.answer;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 答案Adapter
 *
 */
public class AnswerAdapter extends BaseAdapter {

	/**
	 * The list passed in is used directly; getCount, getItem and getView all read it, so a
	 * position always indexes this same list.
	 */
	List<answer> answers = null;
	DrunkTalkDetailActivity activity = null;
	public AnswerAdapter(List<answer> answers, DrunkTalkDetailActivity activity){
		this.answers = answers;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just the row position, so they do not stay with an answer when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			final answer currentAnswer = answers.get(position);
			ViewHolder vh = null;
			// A null convertView means there is no row to recycle, so one is inflated and its
			// child views are cached in a ViewHolder stored as the tag. Recycled rows reuse that
			// holder instead of repeating findViewById.
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.mossel_answer_item, null);
				vh = new ViewHolder();
				vh.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
				vh.answerTimeTV = (TextView) convertView.findViewById(R.id.answerTimeTV);
				vh.answerContentTV = (TextView) convertView.findViewById(R.id.answerContentTV);
				vh.answerNickTV = (TextView) convertView.findViewById(R.id.answerNickTV);
				vh.zanNumTV = (TextView) convertView.findViewById(R.id.zanNumTV);
				vh.zanTB = (ToggleButton) convertView.findViewById(R.id.zanTB);
				vh.answerRoot = (LinearLayout) convertView.findViewById(R.id.answerRoot);
				vh.commentIV = (Button) convertView.findViewById(R.id.commentIV);
				vh.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Gender "1" selects the mossel_man drawable as both the placeholder and the error
			// image; any other value, null included, selects mossel_woman.
			Glide.with(activity)
			.load(currentAnswer.getFace())
			.asBitmap()
			.placeholder("1".equals(currentAnswer.getGender())?R.drawable.mossel_man:R.drawable.mossel_woman)
			.error("1".equals(currentAnswer.getGender())?R.drawable.mossel_man:R.drawable.mossel_woman)
			.into(vh.faceIM);
			//跳转用户主页
			vh.faceIM.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.gotoUserHome(activity, currentAnswer.getNickname(), currentAnswer.getFace(), currentAnswer.getGender(), currentAnswer.getMemberid());
				}
			});
			// The old listener is removed before setChecked. Otherwise restoring a recycled row's
			// state would fire conductLikeNum and send a like request for that row.
			vh.zanTB.setOnCheckedChangeListener(null);
			// Only "0" shows the toggle off; any other isLiked value, null included, shows it on.
			if("0".equals(currentAnswer.getIsLiked())){
				vh.zanTB.setChecked(false);
			}else{
				vh.zanTB.setChecked(true);
			}
			vh.zanNumTV.setText(Tools.handleNumToStr(currentAnswer.getLikeNum()));
			//赞与否
			vh.zanTB.setOnCheckedChangeListener(new MyCheckLinster(vh, currentAnswer));

			//评论数
			vh.commentNum.setText(Tools.handleNumToStr(currentAnswer.getRepliesNum()));
			//评论
			vh.commentIV.setOnClickListener(new MyOnClickListener() {
				@Override
				protected void onMyClick(View v) {
					// The dialog opens with true only when Tools.goToGuestLogin returns false. The
					// row click further down passes false and makes no such check.
					if(!Tools.goToGuestLogin(activity)){
						activity.showConductDialog(currentAnswer, true);
					}
				}
			});

			//扩大响应区域
			Tools.expandViewTouchDelegate(activity, vh.zanTB, 0, 0, 0, 0);
			Tools.expandViewTouchDelegate(activity, vh.commentIV, 0, 0, 0, 0);
			//答案昵称
			vh.answerNickTV.setText(currentAnswer.getNickname());
			//答案时间
			vh.answerTimeTV.setText(Tools.handleTime(currentAnswer.getAnswerTime()));
			//答案内容
			vh.answerContentTV.setText(currentAnswer.getContent());
			//点击评论弹窗
			vh.answerRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showConductDialog(currentAnswer, false);
				}
			});
		return convertView;
	}
	/**
	 * 答案赞与否
	 * @param isAdd
	 * @param holder
	 * @param currentAnswer
	 */
	private void conductLikeNum(boolean isAdd, ViewHolder holder, answer currentAnswer) {
			// The count change and the request both run only when Tools.goToGuestLogin returns
			// false.
			if(!Tools.goToGuestLogin(activity)){
				if(isAdd){
					//点赞操作
					//同步答案列表界面在赞之前的数据
					if(activity.syncAnswer(currentAnswer, true)){
						// The text is set from the old count plus one before the model is updated,
						// so the two end up equal: likeNum 5 shows 6 and stores 6. Neither changes
						// when syncAnswer returns false.
						holder.zanNumTV.setText(Tools.handleNumToStr(currentAnswer.getLikeNum()+1));
						//如果找到当前答案对象，则将赞数量加1
						currentAnswer.setLikeNum(Integer.valueOf(currentAnswer.getLikeNum()+1));
					}
					// The request is sent whether or not syncAnswer found the answer. likeType "1"
					// marks a like here, and "0" marks a cancel in the other branch.
					LikeAnswerRequest request = new LikeAnswerRequest();
					request.setAnswerid(currentAnswer.getAnswerid());
					request.setMemberid("");
					request.setLikeType("1");
					request.init(activity);
					ApiClient.getTwitchTvApiClient().getStreams(request, new Callback<LikeAnswerResponse>() {
						@Override
						public void success(
								LikeAnswerResponse likeAnswerResponse,
								Response response) {
							
						}
						@Override
						public void failure(RetrofitError error) {
							
						}
					});
				}else{
					//取消赞操作
					//同步答案列表界面在取消赞之前的数据
					if(activity.syncAnswer(currentAnswer, false)){
						// Mirrors the like branch: likeNum 6 shows 5 and stores 5.
						holder.zanNumTV.setText(Tools.handleNumToStr(currentAnswer.getLikeNum()-1));
						//如果找到当前答案对象，则将赞数量减1
						currentAnswer.setLikeNum(Integer.valueOf(currentAnswer.getLikeNum()-1));
					}
					LikeAnswerRequest request = new LikeAnswerRequest();
					request.setAnswerid(currentAnswer.getAnswerid());
					request.setMemberid("");
					request.setLikeType("0");
					request.init(activity);
					ApiClient.getTwitchTvApiClient().getStreams(request, new Callback<LikeAnswerResponse>() {
						@Override
						public void success(
								LikeAnswerResponse likeAnswerResponse,
								Response response) {
							
						}
						@Override
						public void failure(RetrofitError error) {
							
						}
					});
				}
			}
	}
	/**
	 * Holds the child views of one mossel_answer_item row, looked up once at inflation and reused
	 * through the view tag.
	 */
	public class ViewHolder{
		public ImageView faceIM;
		public TextView answerNickTV;
		public TextView answerTimeTV;
		public TextView answerContentTV;
		public TextView zanNumTV;
		public ToggleButton zanTB;
		public LinearLayout answerRoot;
		public Button commentIV;
		public TextView commentNum;
	}
	/**
	 * A new listener is made on every bind, so it holds the holder and answer of the row's current
	 * position, not those from an earlier bind of the same recycled view.
	 */
	private class MyCheckLinster implements CompoundButton.OnCheckedChangeListener{
		private ViewHolder vh;
		private answer answer;
		public MyCheckLinster(ViewHolder vh, answer answer){
			this.vh = vh;
			this.answer = answer;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// isChecked true means a like, and false means a cancel.
			conductLikeNum(isChecked, vh, answer);
		}
		
	}
}
