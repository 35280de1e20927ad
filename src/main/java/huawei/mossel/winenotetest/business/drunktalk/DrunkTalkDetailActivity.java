/*
 * Shows one drunk-talk topic (its content, question, award text and picture, hot answers and a
 * paged list of all answers) and lets the user add, edit, delete, like and share answers.
 * onRefresh fetches the topic detail for the id from the intent; on success initDataView fills the
 * header and calls queryAnswer(1), and pull-to-load asks queryAnswer for the next page. The fields
 * answers, answerIds, hotAnswerList and total are shared state that list responses, delete
 * callbacks, results from the edit and detail screens, and syncAnswer all update, then redraw
 * through handleAnswers or the adapter plus measureHeight. Sharing builds WeChat chat or timeline
 * requests and a Weibo multi-message request, and Weibo's reply comes back through onNewIntent
 * into onResponse.
 */
package huawei.mossel.winenotetest.business.drunktalk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryRequest;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenotetest.bean.answerlistquery.answer;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenotetest.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryResponse;
import huawei.mossel.winenotetest.business.drunktalk.adapter.AnswerAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyListView;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the pull-to-refresh and load-more listener of its XScrollView and as the receiver of
 * Weibo share results.
 */
public class DrunkTalkDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener, IWeiboHandler.Response {

	/**
	 * Intent extra holding the topic id; initView reads it into drunkTalkId, which every request
	 * and share link uses.
	 */
	public static final String KEY_TALK_ID = "key_talk_id";
	private View allView;
	private View hotView;
	private Button editBT;
	private Button shareBT;
	private IWXAPI api;
	private TextView drunkContentTV;
	private TextView hotAnswerNumTV;
	private TextView allAnswerNumTV;
	private TextView awardTV;
	private ImageView awardIV;
	private TextView awardRuleTV;
	private TextView drunkQuestionTV;
	/**
	 * Backing list of answerAdapter; a page-1 load swaps in the response's list, so the adapter is
	 * rebuilt at that point.
	 */
	protected List<answer> answers = new ArrayList<answer>();
	/**
	 * Holds the ids of all loaded answers and of answers added or removed here. Positions found here
	 * are used directly as positions in answers, so the two lists must stay aligned.
	 */
	private ArrayList<String> answerIds = new ArrayList<String>();
	protected AnswerAdapter answerAdapter = new AnswerAdapter(answers, this);
	private XScrollView scrollView;
	private MyListView answerList;
	/**
	 * Total answer count from the last list response, changed locally by +1 on a new answer and -1
	 * on a delete; handleAnswers hides the all-answers section when it reaches 0.
	 */
	private Integer total;
	/**
	 * Last page loaded successfully; onLoadMore asks for currentpage + 1, and handleAnswers resets
	 * it to 0 when there are no answers.
	 */
	private int currentpage;
	private String drunkTalkId;
	/**
	 * Stays null until the detail query succeeds; the edit and share buttons do nothing while it
	 * is null, and the share builders read the question from it.
	 */
	private DrunkTalkDetailQueryResponse drunkTalkResponse;
	private Dialog shareDialog;
	private Dialog conductDialog;
	private LinearLayout allAnswerLL;
	private LinearLayout hotAnswerLL;
	private LinearLayout hotAnswerListLL;
	/**
	 * Replaced by every list response, including later pages; its rows are inflated straight into
	 * hotAnswerListLL rather than shown through a list view.
	 */
	private List<answer> hotAnswerList;
	private RelativeLayout backLayout;
	/**
	 * Set true by the edit button and false by editAnswerView, so the R.id.editBT result knows
	 * whether to prepend a new answer or replace an existing one.
	 */
	private boolean isNew = false;
	/** 微博微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleLayout().setVisibility(View.GONE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到 SDK
		mWeiboShareAPI.registerApp();
		// When the activity is recreated, the intent is passed to the Weibo SDK so a share result
		// it carries still reaches onResponse.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		setContentView(R.layout.mossel_drunktalk_detail);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		editBT = (Button) findViewById(R.id.editBT);
		shareBT = (Button) findViewById(R.id.shareBT);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		scrollView.setmEnableOverDownPull(true);
		// The detail content is inflated separately and handed to the scroll view with setView, so
		// header, hot rows and answer list all scroll under the pull-to-refresh header and footer.
		View content = getLayoutInflater().inflate(R.layout.mossel_drunktalk_detail_content, null);

		drunkContentTV = (TextView) content.findViewById(R.id.drunkContentTV);
		awardRuleTV = (TextView) content.findViewById(R.id.awardRuleTV);
		hotAnswerLL = (LinearLayout) content.findViewById(R.id.hotAnswerLL);
		awardTV = (TextView) content.findViewById(R.id.awardTV);
		hotAnswerNumTV = (TextView) content.findViewById(R.id.hotAnswerNumTV);
		awardIV = (ImageView) content.findViewById(R.id.awardIV);
		drunkQuestionTV = (TextView) content.findViewById(R.id.drunkQuestionTV);
		hotAnswerListLL = (LinearLayout) content.findViewById(R.id.hotAnswerListLL);
		allAnswerLL = (LinearLayout) content.findViewById(R.id.allAnswerLL);
		answerList = (MyListView) content.findViewById(R.id.answerList);
		allAnswerNumTV = (TextView) content.findViewById(R.id.allAnswerNumTV);
		allView = content.findViewById(R.id.allView);
		hotView = content.findViewById(R.id.hotView);
		answerList.setFocusable(false);
		answerList.setAdapter(answerAdapter);
		scrollView.setView(content);

		// The first load happens only while no detail is held; onRefresh fetches the detail, and
		// its success callback goes on to load answer page 1.
		if (drunkTalkResponse == null) {
			drunkTalkId = getIntent().getStringExtra(KEY_TALK_ID);
			onRefresh();
		}
		editBT.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (drunkTalkResponse == null) {
					return;
				}
				// Opens the answer editor only when goToGuestLogin returns false; isNew marks the
				// coming result as a new answer.
				if (!Tools.goToGuestLogin(getActivity())) {
					isNew = true;
					Intent intent = new Intent(getActivity(), EditAnswerActivity.class);
					intent.putExtra("key_talkid", drunkTalkId);
					intent.putExtra("key_question", drunkTalkResponse.getQuestion());
					// Uses the button's view id as request code, the same code editAnswerView
					// uses; isNew tells the two apart in onActivityResult.
					startActivityForResult(intent, R.id.editBT);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			}
		});
		shareBT.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (drunkTalkResponse == null) {
					return;
				}
				Tools.count(getActivity(), drunkTalkId, "2");
				showShareDialog();
			}
		});
		backLayout.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 展示分享对话框
	 */
	private void showShareDialog() {
		// Each call inflates a fresh popup and dialog and stores it in shareDialog; every button
		// in it closes the dialog through dismiss().
		View popupView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
		ImageView shareCloseIV = (ImageView) popupView.findViewById(R.id.shareCloseIV);
		ImageView weixinIV = (ImageView) popupView.findViewById(R.id.weixinIV);
		ImageView pengyouquanIV = (ImageView) popupView.findViewById(R.id.pengyouquanIV);
		ImageView weiboIV = (ImageView) popupView.findViewById(R.id.weiboIV);
		shareCloseIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});
		weixinIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				// With WeChat absent the dialog is closed and a toast shown, and no request is
				// built.
				if (!api.isWXAppInstalled()) {
					dismiss();
					DialogUtil.showCenterToast(getActivity(), "未安装微信，无法进行分享");
					return;
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://203.0.113.1:7777/drunktalk/detail/" + drunkTalkId;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "一起参与‘酒笔记’醉话有奖讨论吧";
				msg.description = "#Drunk Talk#" + drunkTalkResponse.getQuestion();
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.mossel_zuihua_square);
				msg.setThumbImage(thumb);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Transaction tag is "webpage" followed by the current time in milliseconds,
				// giving each request its own tag.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneSession sends the page to a chat, with a fixed title and the question as
				// description.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				// 调用api接口发送数据到微信
				api.sendReq(req);
				dismiss();
			}
		});
		pengyouquanIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (!api.isWXAppInstalled()) {
					dismiss();
					DialogUtil.showCenterToast(getActivity(), "未安装微信，无法进行分享");
					return;
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://203.0.113.1:7777/drunktalk/detail/" + drunkTalkId;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				// The timeline share puts the question into the title and sets no description,
				// unlike the chat share.
				msg.title = "#Drunk Talk#" + drunkTalkResponse.getQuestion();
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.mossel_zuihua_square);
				msg.setThumbImage(thumb);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneTimeline posts the page to the user's timeline instead of a chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				// 调用api接口发送数据到微信
				api.sendReq(req);
				dismiss();
			}
		});
		weiboIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (!mWeiboShareAPI.isWeiboAppInstalled()) {
					dismiss();
					DialogUtil.showCenterToast(getActivity(), "未安装微博，无法进行分享");
					return;
				}
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				// The Weibo message pairs a webpage card from getWebpageObj with text from
				// getSharedText.
				weiboMessage.mediaObject = getWebpageObj();
				weiboMessage.textObject = getTextObj();

				// 2. 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;

				// 3. 发送请求消息到微博，唤起微博分享界面
				mWeiboShareAPI.sendRequest(DrunkTalkDetailActivity.this, request);
				dismiss();
			}
		});
		shareDialog = Tools.createBottomDialog(this, popupView, true, true);
		shareDialog.show();
	}

	/**
	 * 打开回答详情
	 */
	public void showConductDialog(answer answer, boolean isShowComment) {
		// Opens the answer detail screen with the whole answer and its id; request code
		// R.id.allAnswerNumTV routes the returned answer in onActivityResult.
		Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
		intent.putExtra("key_answer", answer);
		intent.putExtra("key_answerid", answer.getAnswerid());
		intent.putExtra("key_is_show_comment", isShowComment);
		startActivityForResult(intent, R.id.allAnswerNumTV);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID per share gives each webpage object its own identity.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "Drunk Talk";
		mediaObject.description = drunkTalkResponse.getQuestion();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mossel_zuihua_square);
		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "http://203.0.113.1:7777/drunktalk/detail/" + drunkTalkId;
		mediaObject.defaultText = "drunk";
		return mediaObject;
	}

	private void initDataView() {
		if (drunkTalkResponse != null) {
			// Answer page 1 is requested before the header is filled and arrives asynchronously; a
			// pull-to-refresh comes through here again and reloads page 1.
			queryAnswer(1);
			drunkContentTV.setText(drunkTalkResponse.getContent().toString());
			drunkQuestionTV.setText(drunkTalkResponse.getQuestion());
			awardTV.setText(drunkTalkResponse.getAwardContent());
			awardRuleTV.setText(drunkTalkResponse.getAwardRule());
			Glide.with(getActivity()).load(drunkTalkResponse.getAwardPic()).asBitmap().into(awardIV);
		}
	}

	/**
	 * Requests 10 answers per page. currentpage is recorded when the request succeeds, not when it
	 * is sent.
	 */
	private void queryAnswer(final int page) {
		AnswerListQueryRequest req = new AnswerListQueryRequest();
		req.setMemberid("");
		req.setPage(page);
		req.setSize(10);
		req.init(getActivity());
		req.setTalkid(drunkTalkId);
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<AnswerListQueryResponse>() {

			@Override
			public void success(AnswerListQueryResponse response, Response arg1) {
				// Responses arriving after the activity is destroyed are dropped so no view is
				// touched.
				if (getIsDestroyed()) {
					return;
				}
				if (response == null) {
					return;
				}
				if ("0".equals(response.getResultCode())) {
					currentpage = page;
					total = response.getTotal();
					hotAnswerList = response.getHotAnswerList();
					// When total is 0, handleAnswers hides the section and returns true, and the
					// response's answers are not applied.
					if (handleAnswers()) {
						return;
					}
					if (page == 1) {
						// 初始回答列表
						answers = response.getAnswerList();
						answerIds = new ArrayList<String>();
						for (int i = 0; i < answers.size(); i++) {
							answerIds.add(answers.get(i).getAnswerid());
						}
						answerAdapter = new AnswerAdapter(answers, DrunkTalkDetailActivity.this);
						answerList.setAdapter(answerAdapter);
						measureHeight();
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						// Re-enables load-more, which an earlier full load may have switched off.
						scrollView.setPullLoadEnable(true);
					} else {
						// 添加回答
						for (int i = 0; i < response.getAnswerList().size(); i++) {
							// Skips answers whose id is already loaded, so a shifted page does not
							// show them twice.
							if (!answerIds.contains(response.getAnswerList().get(i).getAnswerid())) {
								answers.add(response.getAnswerList().get(i));
								answerIds.add(response.getAnswerList().get(i).getAnswerid());
							}
						}
						answerAdapter.notifyDataSetChanged();
						measureHeight();
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
					}
					// With 10 per page and total 23, the third page brings answers to 23, so 23 <=
					// 23 turns load-more off and shows the footer.
					if (response.getTotal() <= answers.size()) {
						// 没有更多数据
						scrollView.setPullLoadEnable(false);
						scrollView.mFooterView.setPadding(0, 0, 0, 0);
						scrollView.mFooterView.show();
						scrollView.mFooterView.setState(0);
					}
				} else {
					scrollView.stopRefresh();
					scrollView.stopLoadMore();
					DialogUtil.showToast(getActivity(), response.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});
	}

	/**
	 * 处理回答给出相应提示
	 */
	private boolean handleAnswers() {
		// With no answers the whole section is hidden and currentpage goes back to 0; returning
		// true tells every caller to skip its list update.
		if (total == 0) {
			allAnswerLL.setVisibility(View.GONE);
			allView.setVisibility(View.GONE);
			answerList.setVisibility(View.GONE);
			currentpage = 0;
			scrollView.stopRefresh();
			scrollView.stopLoadMore();
			return true;
		}

		allAnswerLL.setVisibility(View.VISIBLE);
		allView.setVisibility(View.VISIBLE);
		answerList.setVisibility(View.VISIBLE);
		allAnswerNumTV.setText("" + total);
		if (Tools.isEmpty(hotAnswerList)) {
			hotAnswerListLL.setVisibility(View.GONE);
			hotAnswerLL.setVisibility(View.GONE);
			hotView.setVisibility(View.GONE);
		} else {
			hotAnswerListLL.setVisibility(View.VISIBLE);
			hotAnswerLL.setVisibility(View.VISIBLE);
			hotView.setVisibility(View.VISIBLE);
			hotAnswerNumTV.setText("" + hotAnswerList.size());
			// Hot rows are rebuilt from scratch: a throwaway AnswerAdapter only makes each row
			// with getView(i, null, parent), and all rows are added to the layout at once.
			hotAnswerListLL.removeAllViews();
			AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
			for (int i = 0; i < hotAnswerList.size(); i++) {
				View v = ad.getView(i, null, hotAnswerListLL);
				hotAnswerListLL.addView(v);
			}
		}
		return false;
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Fetches the topic detail; a non-zero result code or a network failure shows a toast and
		// closes the activity.
		DrunkTalkDetailQueryRequest req = new DrunkTalkDetailQueryRequest();
		req.setMemberid("");
		req.setTalkid(drunkTalkId);
		req.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrunkTalkDetailQueryResponse>() {

			@Override
			public void success(DrunkTalkDetailQueryResponse response, Response arg1) {
				if (getIsDestroyed()) {
					return;
				}
				if ("0".equals(response.getResultCode())) {
					drunkTalkResponse = response;
					// The refresh spinner is not stopped here; the answer query started by
					// initDataView stops it.
					initDataView();
				} else {
					scrollView.stopRefresh();
					scrollView.stopLoadMore();
					DialogUtil.showToast(getActivity(), response.getDescrips());
					finish();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
				finish();
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Because currentpage changes only on success, a failed load-more requests the same page
		// again; after 2 pages it asks for page 3.
		queryAnswer(currentpage + 1);
	}

	/**
	 * 用于计算listview高度
	 */
	private int measureHeight() {
		// Sizes the answer list to its full content height so it can sit inside the scroll view
		// without scrolling itself.
		ListAdapter mAdapter = answerList.getAdapter();
		if (mAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		int len = mAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View mView = mAdapter.getView(i, null, answerList);
			if (null != mView) {
				// measure(0, 0) passes an unspecified spec, so each row reports its natural
				// height.
				mView.measure(0, 0);
				totalHeight += mView.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams mParams = answerList.getLayoutParams();
		if (null == mParams) {
			mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Adds one divider between each pair of rows: 3 rows of 100 px with 2 px dividers give 300
		// + 2 * 2 = 304.
		mParams.height = totalHeight + answerList.getDividerHeight() * (mAdapter.getCount() - 1);
		answerList.setLayoutParams(mParams);
		return mParams.height;
	}

	/** 关闭对话框 */
	private void dismiss() {
		// Closes whichever of the two dialogs is open; safe to call when neither was created.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (conductDialog != null && conductDialog.isShowing()) {
			conductDialog.dismiss();
		}
	}

	public void editAnswerView(answer answer) {
		// Opens the editor for an existing answer, passed under key_edit; isNew false makes the
		// result replace that answer by id.
		isNew = false;
		Intent intent = new Intent(getActivity(), EditAnswerActivity.class);
		intent.putExtra("key_talkid", drunkTalkId);
		intent.putExtra("key_question", drunkTalkResponse.getQuestion());
		intent.putExtra("key_edit", answer);
		startActivityForResult(intent, R.id.editBT);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
	}

	public void deletAnswerView(final answer answerItem) {
		// Only answers whose nickname matches the stored nickname can be deleted; for others the
		// call does nothing.
		if (!SharedPreferencesUtil.getString(getActivity(), "key_nickname").equals(answerItem.getNickname())) {
			return;
		}
		// The delete request is sent only after the user confirms, using the member id from shared
		// preferences.
		DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_answer_delete_warn), new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				// 删除回答
				DeleteAnswerRequest delReq = new DeleteAnswerRequest();
				delReq.setAnswerid(answerItem.getAnswerid());
				delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
				delReq.init(getActivity());
				ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteAnswerResponse>() {

					@Override
					public void success(DeleteAnswerResponse response, Response arg1) {
						if (getIsDestroyed()) {
							return;
						}
						if ("0".equals(response.getResultCode())) {
							// answers is cleared by object equality, and the id is dropped from
							// answerIds only if that succeeded, so both lists lose the same entry.
							if (answers.remove(answerItem)) {
								answerIds.remove(answerItem.getAnswerid());
							}
							// total drops by one and the hot list loses the same answer if
							// present; handleAnswers then redraws counts and hot rows.
							total--;
							hotAnswerList.remove(answerItem);
							if (handleAnswers()) {
								return;
							}
							answerAdapter.notifyDataSetChanged();
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
						} else {
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							DialogUtil.showToast(getActivity(), response.getDescrips());
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; canceled or other results leave the screen unchanged. Request
		// codes are the view ids given to startActivityForResult.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Result from the answer detail screen: either a delete flag or an updated copy of the
			// answer.
			case R.id.allAnswerNumTV:
				boolean isDelete;
				answer detailAnswer = (answer) data.getSerializableExtra("key_answer");
				isDelete = data.getBooleanExtra("key_delete", false);
				if (isDelete) {
					// The position found in answerIds is used for both lists, and the answer
					// object at that position is also taken out of the hot list.
					int index = answerIds.indexOf(detailAnswer.getAnswerid());
					if (index > -1) {
						hotAnswerList.remove(answers.get(index));
						answers.remove(index);
						answerIds.remove(index);
						total--;
						if (handleAnswers()) {
							return;
						}
						answerAdapter.notifyDataSetChanged();
						measureHeight();
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
					}
					// Ends after a delete whether or not the answer was found in the loaded pages.
					return;
				}
				// Swaps the first hot answer with the same id for the returned copy and rebuilds
				// all hot rows.
				if (!Tools.isEmpty(hotAnswerList)) {
					for (int j = 0; j < hotAnswerList.size(); j++) {
						if (hotAnswerList.get(j).getAnswerid().equals(detailAnswer.getAnswerid())) {
							hotAnswerList.set(j, detailAnswer);
							hotAnswerListLL.removeAllViews();
							AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
							for (int i = 0; i < hotAnswerList.size(); i++) {
								View v = ad.getView(i, null, hotAnswerListLL);
								hotAnswerListLL.addView(v);
							}
							break;
						}
					}
				}
				// The main list gets the updated copy only if that answer is among the loaded
				// pages.
				int index = answerIds.indexOf(detailAnswer.getAnswerid());
				if (index > -1) {
					answers.set(index, detailAnswer);
				}
				answerAdapter.notifyDataSetChanged();
				measureHeight();
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				break;
			// Result from the answer editor, carrying the saved answer under key_edit.
			case R.id.editBT:
				answer editedAnswer = (answer) data.getSerializableExtra("key_edit");
				// A new answer goes to the top of both lists so they stay aligned, total grows by
				// one, and the section is shown in case handleAnswers had hidden it at 0; hot
				// answers stay as they are.
				if (isNew) {
					total++;
					answers.add(0, editedAnswer);
					answerIds.add(0, editedAnswer.getAnswerid());
					allAnswerLL.setVisibility(View.VISIBLE);
					allView.setVisibility(View.VISIBLE);
					answerList.setVisibility(View.VISIBLE);
					allAnswerNumTV.setText("" + total);
					answerAdapter.notifyDataSetChanged();
					measureHeight();
					scrollView.stopRefresh();
					scrollView.stopLoadMore();
					break;
				}
				if (!Tools.isEmpty(hotAnswerList)) {
					for (int j = 0; j < hotAnswerList.size(); j++) {
						if (hotAnswerList.get(j).getAnswerid().equals(editedAnswer.getAnswerid())) {
							hotAnswerList.set(j, editedAnswer);
							hotAnswerListLL.removeAllViews();
							AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
							for (int i = 0; i < hotAnswerList.size(); i++) {
								View v = ad.getView(i, null, hotAnswerListLL);
								hotAnswerListLL.addView(v);
							}
							break;
						}
					}
				}
				// Reuses the index variable declared in the case above, since all cases share one
				// switch block scope.
				index = answerIds.indexOf(editedAnswer.getAnswerid());
				if (index > -1) {
					answers.set(index, editedAnswer);
				}
				answerAdapter.notifyDataSetChanged();
				measureHeight();
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				break;
			}

			break;
		}
	}

	// 用于构造多媒体消息
	private String buildTransaction(final String type) {
		// Tag is the type followed by the current time in milliseconds, or the time alone when
		// type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * 生成分享文本。
	 * 
	 * @return 分享文本。
	 */
	private String getSharedText() {
		// A question "Q" with an onlook count of 5 gives "#Drunk Talk#Q——5人围观".
		String text = "#Drunk Talk#" + drunkTalkResponse.getQuestion() + "——" + drunkTalkResponse.getOnLookNum() + "人围观";
		return text;
	}

	/**
	 * Returns true without changing anything when there are no hot answers or the answer is not
	 * among the loaded pages; otherwise updates and returns false.
	 */
	public boolean syncAnswer(answer answer, boolean isLike) {
		int index = answerIds.indexOf(answer.getAnswerid());
		if (Tools.isEmpty(hotAnswerList) || index < 0) {
			return true;
		}
		// Changes the given answer object itself: a like sets isLiked to "1" and turns a like
		// count of 4 into 5, an unlike sets "0" and lowers it by one.
		if (isLike) {
			answer.setIsLiked("1");
			answer.setLikeNum(answer.getLikeNum() + 1);
		} else {
			answer.setIsLiked("0");
			answer.setLikeNum(answer.getLikeNum() - 1);
		}
		// Puts the updated answer into the hot list and rebuilds its rows, then into the main list
		// at the same position.
		for (int j = 0; j < hotAnswerList.size(); j++) {
			if (hotAnswerList.get(j).getAnswerid().equals(answer.getAnswerid())) {
				hotAnswerList.set(j, answer);
				hotAnswerListLL.removeAllViews();
				AnswerAdapter ad = new AnswerAdapter(hotAnswerList, this);
				for (int i = 0; i < hotAnswerList.size(); i++) {
					View v = ad.getView(i, null, hotAnswerListLL);
					hotAnswerListLL.addView(v);
				}
				break;
			}
		}
		answers.set(index, answer);
		answerAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// 0: 成功, 1: 取消, 2: 失败
			switch (baseResp.errCode) {
			case 0:
				DialogUtil.showCenterToast(DrunkTalkDetailActivity.this, R.string.mossel_share_success);
				break;
			case 1:
				DialogUtil.showCenterToast(DrunkTalkDetailActivity.this, R.string.mossel_share_cancel);
				break;
			case 2:
				DialogUtil.showCenterToast(DrunkTalkDetailActivity.this, R.string.mossel_share_fail);
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse(BaseResponse)}；
		// 失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		// Storing the new intent keeps getIntent current, which onCreate reads when the activity
		// is recreated.
		setIntent(intent);
	}

}
