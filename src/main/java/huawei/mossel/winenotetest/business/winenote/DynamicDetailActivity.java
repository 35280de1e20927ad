/*
 * Shows one wine note in detail: its author, text, images, tasted wine cards, the people who want
 * to drink it, and its comments, which load in pages inside a pull-to-refresh scroll view. The
 * note comes either serialized in the launching intent or fetched by id through onRefresh, and
 * initDataView draws it from the shared dynamicInfo field. The want-to-drink toggle, comment
 * submit and comment delete handlers change that field in place. When the screen was opened from a
 * list, onBack hands the changed note back as the result, and a deleted note is handed back as
 * null. Network calls go through ApiClient callbacks, and each non-empty success callback returns
 * early once getIsDestroyed reports the activity gone.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.WantedPeople;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.deletecomment.DeleteCommentRequest;
import huawei.mossel.winenotetest.bean.deletecomment.DeleteCommentResponse;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenotetest.bean.querycommentlist.CommentInfo;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListRequest;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.business.winenote.adapter.CommentAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.ShareUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyListView;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements
		XScrollView.IXScrollViewListener, IWeiboHandler.Response {

	/** ---------------------头部 ---------------------- **/
	private TextView nickNameTV; // 昵称
	private TextView locationTV;
	private LinearLayout locationLL;// 所在地
	private TextView timeTV;
	/** ---------------------图片 ---------------------- **/
	private ImageView faceIV; // 头像
	private ImageView conductIV;// 操作
	/** ---------------------作者发送内容---------------- **/
	private TextView contentTV;// 作者发送内容
	private LinearLayout firstLine; // 图片第一行
	private LinearLayout secondLine; // 图片第二行
	/** ------------------下面三个按钮------------------ **/
	private Button commentIV; // 评论
	private Button cardIV; // 卡片
	private TextView cardNum; // 卡片数量
	private ToggleButton wantIV; // 我想喝
	private LinearLayout wantedLL;
	/**
	 * Holds one face view per entry of dynamicInfo's drink-wanted list, in the same order, because
	 * the toggle handler removes the view at the same index as the list entry it removes.
	 */
	private LinearLayout wantedFaceLL; // 想喝的人
	private TextView wantNumTV;
	private MyListView commentList; // 评论list
	private TextView commentNum; // 评论数量

	private XScrollView scrollView;
	private DynamicInfo dynamicInfo;
	protected CommentAdapter commentAdapter;
	/**
	 * Replaced by the server list when page 1 arrives and appended to for later pages, and a new
	 * CommentAdapter is built over it after every change.
	 */
	protected List<CommentInfo> comments = new ArrayList<CommentInfo>();
	private Dialog commentDialog;
	private Dialog shareDialog;
	private Dialog conductDialog;
	/**
	 * Reassigned each time initCommentView inflates a new dialog, and the send handler reads the
	 * text from whichever dialog was built last.
	 */
	private EditText commentText;
	public static final String KEY_DYNAMIC = "key_dynamic";
	public static final String KEY_FROM_LIST = "key_from_list";
	public static final String KEY_IS_SHOW_COMMENT = "key_is_show_comment";
	public static final String KEY_DYNAMIC_ID = "key_dynamic_id";
	/**
	 * Decides whether onBack and a successful delete put the note into the activity result.
	 */
	private boolean isFromList = false;
	private boolean isShowComment; // 在弹出页面时 自动弹出评论框

	/**
	 * Id used by onRefresh to fetch the note and by queryComment to fetch its comments, set in
	 * initView from the note itself or from the intent extra.
	 */
	private String dynamicId;
	/**
	 * The 1-based number of the last comment page received.
	 */
	private int currentpage;
	// -------------------分享------------------
	private IWXAPI api;
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		// A non-null state means the activity was recreated, so a Weibo share result that came in
		// with the intent is handled here, while a running instance receives it in onNewIntent
		// instead.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		setTitle("笔记详情");
		setContentView(R.layout.mossel_dy_detail_main);
	}

	@Override
	protected void initView() {
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		// Pulling down calls onRefresh to fetch the note again, and pulling up or reaching the
		// bottom calls onLoadMore for the next comment page.
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		scrollView.setmEnableOverDownPull(true);
		// Inflated without a parent and then handed to the scroll view at setView, so every lookup
		// below searches this content view rather than the activity layout.
		View content = getLayoutInflater().inflate(
				R.layout.mossel_dynamic_detail, null);

		nickNameTV = (TextView) content.findViewById(R.id.nickNameTV);
		locationTV = (TextView) content.findViewById(R.id.locationTV);
		locationLL = (LinearLayout) content.findViewById(R.id.locationLL);
		contentTV = (TextView) content.findViewById(R.id.contentTV);
		timeTV = (TextView) content.findViewById(R.id.TimeTV);
		faceIV = (ImageView) content.findViewById(R.id.faceIV);
		conductIV = (ImageView) content.findViewById(R.id.conductIV);
		commentIV = (Button) content.findViewById(R.id.commentIV);
		wantIV = (ToggleButton) content.findViewById(R.id.wantIV);
		cardIV = (Button) content.findViewById(R.id.cardIV);
		cardNum = (TextView) content.findViewById(R.id.cardNum);
		firstLine = (LinearLayout) content.findViewById(R.id.firstLine);
		secondLine = (LinearLayout) content.findViewById(R.id.secondLine);
		wantedFaceLL = (LinearLayout) content.findViewById(R.id.wantedFaceLL);
		wantedLL = (LinearLayout) content.findViewById(R.id.wantedLL);
		commentList = (MyListView) content.findViewById(R.id.commentList);
		wantNumTV = (TextView) content.findViewById(R.id.wantNumTV);
		commentNum = (TextView) content.findViewById(R.id.commentNum);
		commentList.setFocusable(false);
		scrollView.setView(content);
		Tools.expandViewTouchDelegate(getActivity(), conductIV, 0, 0, 0, 0);
		Tools.expandViewTouchDelegate(getActivity(), commentIV, 0, 0, 0, 0);
		Tools.expandViewTouchDelegate(getActivity(), wantIV, 0, 0, 0, 0);
		Tools.expandViewTouchDelegate(getActivity(), cardIV, 0, 0, 0, 0);
		// Two ways in: a full serialized note, which can be drawn right away, or only an id, in
		// which case onRefresh fetches the note.
		dynamicInfo = (DynamicInfo) getIntent().getSerializableExtra(KEY_DYNAMIC);
		isShowComment = getIntent().getBooleanExtra(KEY_IS_SHOW_COMMENT, false);
		// With no serialized note, isFromList comes from the extra (default false), and the fetch
		// is asynchronous, so dynamicInfo is still null when initData runs and nothing is drawn
		// until the fetch succeeds.
		if (dynamicInfo == null) {
			isFromList = getIntent().getBooleanExtra(KEY_FROM_LIST, false);
			dynamicId = getIntent().getStringExtra(KEY_DYNAMIC_ID);
			onRefresh();
		} else {
			// A serialized note always counts as coming from a list, so onBack will return it.
			isFromList = true;
			dynamicId = dynamicInfo.getDynamicid();
		}
	}

	@Override
	protected void initData() {
		initDataView();
		// Opens the comment box at once, with no reply target, when the caller asked for it.
		if (isShowComment) {
			initCommentView("", "");
		}
	}

	/**
	 * Redraws everything from dynamicInfo and does nothing while it is null; because onRefresh
	 * calls it again after each fetch, every section clears its old child views before adding new
	 * ones.
	 */
	private void initDataView() {
		if (dynamicInfo != null) {
			// Reloads the first comment page on every redraw, which also stops the refresh spinner
			// when that request finishes.
			queryComment(1);
			if ("1".equals(dynamicInfo.getMyWantedMark())) {
				// The listener is detached before setChecked so that setting the state from the
				// data does not send a want or unwant request.
				wantIV.setOnCheckedChangeListener(null);
				wantIV.setChecked(true);
				wantIV.setClickable(true);
			} else {
				wantIV.setOnCheckedChangeListener(null);
				wantIV.setChecked(false);
				wantIV.setClickable(true);
			}
			wantIV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Nothing below runs when goToGuestLogin returns true.
					if (!Tools.goToGuestLogin(getActivity())) {
						MobclickAgent.onEvent(getActivity(), "WantDrink");
						// Removes the first wanted entry whose nickname equals the stored
						// nickname, together with the face view at the same index, and lowers the
						// count by one; for example [A, me, B] loses index 1 in both the list and
						// the row.
						if (!isChecked) {// 取消想喝
							for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++) {
								if (dynamicInfo.getDrinkWantedList().get(i).getNickName().equals(SharedPreferencesUtil.getString(getActivity(), "key_nickname"))) {
										dynamicInfo.getDrinkWantedList().remove(i);
										wantedFaceLL.removeViewAt(i);
										dynamicInfo.setWantDrinkNum(dynamicInfo.getWantDrinkNum() - 1);
										break;
								}
							}
							// Local state is changed before the request is sent, and neither
							// callback looks at the server's answer.
							dynamicInfo.setMyWantedMark("0");
							DrinkWantedRequest req = new DrinkWantedRequest();
							req.setDynamicid(dynamicInfo.getDynamicid());
							req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
							// wantType "0" is sent for removing a want and "1" for adding one.
							req.setWantType("0");
							req.init(getActivity());
							ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {

								@Override
								public void success(
										DrinkWantedResponse arg0, Response arg1) {
								}

								@Override
								public void failure(RetrofitError arg0) {
								}
							});
						} else {// 添加想喝
							// Builds the current user's face from stored profile values, with
							// gender "1" choosing the man placeholder and any other value the
							// woman placeholder.
							View v = LayoutInflater.from(getActivity()).inflate(R.layout.mossel_face_item_detail, null);
							ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
							if ("1".equals(SharedPreferencesUtil.getString(getActivity(), "key_gender"))) {
								Glide.with(getActivity())
								.load(SharedPreferencesUtil.getString(getActivity(), "key_face"))
								.asBitmap()
								.placeholder(R.drawable.mossel_man)
								.error(R.drawable.mossel_man).into(faceIM);
							} else {
								Glide.with(getActivity())
								.load(SharedPreferencesUtil.getString(getActivity(), "key_face"))
								.asBitmap()
								.placeholder(R.drawable.mossel_woman)
								.error(R.drawable.mossel_woman).into(faceIM);
							}
							v.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Tools.gotoUserHome(getActivity(), SharedPreferencesUtil.getString(getActivity(), "key_nickname"),
											SharedPreferencesUtil.getString(getActivity(), "key_face"),
											SharedPreferencesUtil.getString(getActivity(), "key_gender"),
											SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
								}
							});
							// The new face goes in at index 0, and the list entry at index 0 as
							// well, which keeps views and entries aligned for a later removal.
							wantedLL.setVisibility(View.VISIBLE);
							wantedFaceLL.addView(v, 0);
							WantedPeople wp = Tools.getMySelf(getActivity());
							dynamicInfo.getDrinkWantedList().add(0, wp);
							dynamicInfo.setMyWantedMark("1");
							dynamicInfo.setWantDrinkNum(dynamicInfo.getWantDrinkNum() + 1);
							DrinkWantedRequest req = new DrinkWantedRequest();
							req.setDynamicid(dynamicInfo.getDynamicid());
							req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
							req.setWantType("1");
							req.init(getActivity());
							ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {
								@Override
								public void success(DrinkWantedResponse arg0,
										Response arg1) {
								}

								@Override
								public void failure(RetrofitError arg0) {
								}
							});
						}
					}
				}
			});
			// An empty wanted list hides the whole row.
			if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
				wantedLL.setVisibility(View.GONE);
			} else {
				wantedLL.setVisibility(View.VISIBLE);
				wantedFaceLL.removeAllViews();
				// The count text appears only from seven people up, for example 6 hides it and 7
				// shows "...7人", while one face is still drawn for every entry.
				if (dynamicInfo.getWantDrinkNum() < 7) {
					wantNumTV.setVisibility(View.GONE);
				} else {
					wantNumTV.setText("..." + dynamicInfo.getWantDrinkNum() + "人");
					wantNumTV.setVisibility(View.VISIBLE);
				}
				// Faces are added in list order, so view index i matches list entry i.
				for (final WantedPeople wp : dynamicInfo.getDrinkWantedList()) {
					View v = LayoutInflater.from(getActivity()).inflate(R.layout.mossel_face_item_detail, null);
					ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
					if ("1".equals(wp.getGender())) {
						Glide.with(getActivity()).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
					} else {
						Glide.with(getActivity()).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
					}
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getActivity(), "HeadTap");
							Tools.gotoUserHome(getActivity(), wp.getNickName(), wp.getFace(), wp.getGender(), wp.getMemberid());
						}
					});
					wantedFaceLL.addView(v);
				}
			}

			nickNameTV.setText(dynamicInfo.getNickName());
			// The operation button is shown only when the stored nickname equals the author's
			// nickname.
			if (SharedPreferencesUtil.getString(getActivity(), "key_nickname").equals(dynamicInfo.getNickName())) {
				conductIV.setVisibility(View.VISIBLE);
				conductIV.setOnClickListener(new MyOnClickListener() {

					@Override
					protected void onMyClick(View v) {
						conductDynamic(dynamicInfo);
					}
				});
			} else {
				conductIV.setVisibility(View.GONE);
			}
			// 位置
			if (Tools.isEmpty((dynamicInfo.getLocation()))) {
				locationLL.setVisibility(View.GONE);
			} else {
				locationLL.setVisibility(View.VISIBLE);
				// The stored location is a city code, turned into a city name by RawProvinceUtils.
				locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(), dynamicInfo.getLocation()));
			}
			// The card button and count appear only when the note has tasted wine cards, and the
			// count is the list size.
			if (Tools.isEmpty(dynamicInfo.getTastedList())) {
				cardIV.setVisibility(View.GONE);
				cardNum.setVisibility(View.GONE);
			} else {
				cardIV.setVisibility(View.VISIBLE);
				cardNum.setVisibility(View.VISIBLE);
				cardNum.setText("" + dynamicInfo.getTastedList().size());
			}
			contentTV.setText(dynamicInfo.getShareWords());
			String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
			timeTV.setText(timeStr);
			// A count of zero or less shows empty text instead of a number.
			commentNum.setText(dynamicInfo.getCommentNum() > 0 ? dynamicInfo.getCommentNum() + "" : "");
			commentIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Tools.goToGuestLogin(getActivity())) {
						MobclickAgent.onEvent(getActivity(), "Comment");
						initCommentView("", "");
					}
				}
			});

			cardIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showWineCards(dynamicInfo.getTastedList());
				}
			});
			// 删除之前的图片
			firstLine.removeAllViews();
			secondLine.removeAllViews();
			// One image is sized by its aspect ratio; otherwise indexes 0 to 2 fill the first row
			// and every index from 3 up fills the second, each as a 108 dp square, with 3 dp side
			// margins on indexes 1 and 4 to space out each row of three.
			for (int i = 0; i < dynamicInfo.getImageList().size(); i++) {
				// Captured per image so a tap opens PhotoActivity at the image's own position in
				// the list.
				final int index = i;
				final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
				// 如果只有一张图片,按照图片的比例展示
				if (1 == dynamicInfo.getImageList().size()) {
					ImageView v = new ImageView(getActivity());
					firstLine.addView(v);
					LinearLayout.LayoutParams lp;
					if (Tools.isEmpty(dynamicImage.getImageRate())) {
						lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), 144), Tools.dip2px(getActivity(), 144));
					} else {
						// The ratio, read as width over height, picks the shape: 1.5 gives 144 by
						// 96 dp, 0.5 gives 96 by 192 dp, and anything strictly between 0.9 and 1.1
						// gives a 144 dp square, so exactly 1.1 counts as wide (about 106 by 96
						// dp).
						double rate = Double.valueOf(dynamicImage.getImageRate());
						if (rate < 1.1 && rate > 0.9) {// 方图
							lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), 144), Tools.dip2px(getActivity(), 144));
						} else if (rate > 1) {// 宽图
							lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), (float) (96 * rate)), Tools.dip2px(getActivity(), 96));
						} else {// 高图
							lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), 96), Tools.dip2px(getActivity(), (float) (96 / rate)));
						}
					}
					v.setLayoutParams(lp);
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					v.setBackgroundColor(getActivity().getResources().getColor(R.color.mossel_default_pic));
					Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showPhoto(index, dynamicInfo.getImageList());
						}
					});
					// The single-image branch ends the loop, since there is nothing more to place.
					break;
				} else {
					if (i < 3) {

						ImageView v = new ImageView(getActivity());
						firstLine.addView(v);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), 108), Tools.dip2px(getActivity(), 108));
						if (i == 1) {
							lp.setMargins(Tools.dip2px(getActivity(), 3), 0, Tools.dip2px(getActivity(), 3), 0);
						}
						v.setLayoutParams(lp);
						v.setScaleType(ImageView.ScaleType.CENTER_CROP);
						v.setBackgroundColor(getActivity().getResources().getColor(R.color.mossel_default_pic));
						Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
						v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showPhoto(index, dynamicInfo.getImageList());
							}
						});

					} else {
						ImageView v = new ImageView(getActivity());
						secondLine.addView(v);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(getActivity(), 108), Tools.dip2px(getActivity(), 108));
						if (i == 4) {
							lp.setMargins(Tools.dip2px(getActivity(), 3), 0, Tools.dip2px(getActivity(), 3), 0);
						}
						v.setLayoutParams(lp);
						v.setScaleType(ImageView.ScaleType.CENTER_CROP);
						v.setBackgroundColor(getActivity().getResources().getColor(R.color.mossel_default_pic));
						Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
						v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showPhoto(index, dynamicInfo.getImageList());
							}
						});
					}
				}
			}

			if ("1".equals(dynamicInfo.getGender())) {
				Glide.with(getActivity()).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIV);
			} else {
				Glide.with(getActivity()).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIV);
			}
			faceIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Tools.gotoUserHome(
							getActivity(),
							dynamicInfo.getNickName(),
							dynamicInfo
									.getFace(),
							dynamicInfo.getGender(),
							dynamicInfo
									.getMemberid());
				}
			});
		}
	}

	/**
	 * 显示评论对话框
	 * 
	 * @param nickName
	 * 
	 * @param memberid
	 */
	public void initCommentView(final String nickName, final String memberid) {
		// An empty nickName means a top-level comment; a non-empty one sets a reply hint and is
		// sent with memberid as the comment's target.
		if (!Tools.goToGuestLogin(getActivity())) {
			View popupView = getLayoutInflater().inflate(
					R.layout.mossel_edit_comment, null);
			commentText = (EditText) popupView.findViewById(R.id.commentText);
			if (!Tools.isEmpty(nickName)) {
				commentText.setHint("回复" + nickName + ":");
			}
			popupView.findViewById(R.id.sendTV).setOnClickListener(
					new MyOnClickListener() {
						@Override
						public void onMyClick(View v) {
							// Empty text shows a toast and keeps the dialog open.
							if (Tools.isEmpty(commentText.getText().toString())) {
								DialogUtil.showToast(getActivity(), "内容不能为空");
							} else {
								// Closes every open dialog before the request, so the typed text
								// survives only in the request.
								dismiss();
								// Final so the success callback can copy the comment text and
								// reply target into the locally built comment.
								final SubmitCommentRequest req = new SubmitCommentRequest();
								req.setDynamicid(dynamicInfo.getDynamicid());
								req.setComment(commentText.getText().toString());
								req.setCmtedNickName(nickName);
								req.setCmtedMemberid(memberid);
								req.setMemberid(SharedPreferencesUtil.getString(
										getActivity(), "key_memberid"));
								req.init(getActivity());
								ApiClient
										.getTwitchTvApiClient()
										.getStreams(
												req,
												new Callback<SubmitCommentResponse>() {

													@Override
													public void success(
															SubmitCommentResponse arg0,
															Response arg1) {
														if (getIsDestroyed()) {
															return;
														}
														// On success the new comment is built locally from
														// stored profile values, the current time as
														// yyyyMMddHHmmss, and the returned commentid, then
														// added to the end of the list without reloading
														// from the server.
														if ("0".equals(arg0
																.getResultCode())) {
															CommentInfo cm = new CommentInfo();
															cm.setCmtedNickName(req
																	.getCmtedNickName());
															cm.setCmtFace(SharedPreferencesUtil
																	.getString(
																			getActivity(),
																			"key_face"));

															cm.setCmtTime(Tools
																	.dateFormat(
																			"yyyyMMddHHmmss",
																			new Date()));
															cm.setCmtNickName(SharedPreferencesUtil
																	.getString(
																			getActivity(),
																			"key_nickname"));
															cm.setComment(req
																	.getComment());
															cm.setCommentid(arg0
																	.getCommentid());
															cm.setCmtGender(SharedPreferencesUtil
																	.getString(
																			getActivity(),
																			"key_gender"));
															comments.add(cm);
															dynamicInfo.setCommentNum(dynamicInfo.getCommentNum() + 1);
															commentNum.setText(dynamicInfo.getCommentNum() + "");
															// A new adapter is set and the list is measured
															// again, because the list sits inside the scroll
															// view and its height is set by hand in
															// measureHeight.
															commentAdapter = new CommentAdapter(comments, DynamicDetailActivity.this);
															commentList .setAdapter(commentAdapter);
															measureHeight();
															scrollView.stopRefresh();
															scrollView.stopLoadMore();
														} else {
															scrollView.stopRefresh();
															scrollView.stopLoadMore();
															DialogUtil.showToast(getActivity(), arg0.getDescrips());
														}
													}

													@Override
													public void failure(
															RetrofitError arg0) {
														scrollView.stopRefresh();
														scrollView.stopLoadMore();
														DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
													}
												});
							}
						}
					});
			commentDialog = Tools
					.createBottomDialog(this, popupView, false);
			// Hides the keyboard however the dialog is closed.
			commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Tools.hiddenKeyboard(getActivity());
				}
			});
			commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Waits 200 ms after the dialog shows before asking for the keyboard on the
					// comment field; flag 1 is InputMethodManager.SHOW_IMPLICIT.
					nickNameTV.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(commentText, 1);
						}
					}, 200);
				}
			});
			commentDialog.show();
		}
	}

	/**
	 * 获取评论
	 */
	private void queryComment(final int page) {
		// The page is recorded once it arrives, so onLoadMore asks for the page after the last one
		// received.
		QueryCommentListRequest req = new QueryCommentListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(getActivity(),
				"key_memberid"));
		// Pages are 1-based and hold ten comments each.
		req.setPage(page);
		req.setSize(10);
		req.init(getActivity());
		req.setDynamicid(dynamicId);
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<QueryCommentListResponse>() {

					@Override
					public void success(QueryCommentListResponse arg0,
							Response arg1) {
						if (getIsDestroyed()) {
							return;
						}
						// A null list returns before any other handling, leaving currentpage and
						// the spinners as they were.
						if (arg0.getCommentList() == null) {
							return;
						}
						if ("0".equals(arg0.getResultCode())) {
							// Recorded only on success, so after a failure onLoadMore asks for the
							// same page again.
							currentpage = page;
							if (page == 1) {
								// Page 1 replaces the list object itself, so the page-1 reload at
								// each redraw discards comments added locally or from earlier
								// pages.
								comments = arg0.getCommentList();
								commentAdapter = new CommentAdapter(
										comments,
										DynamicDetailActivity.this);
								commentList
										.setAdapter(commentAdapter);
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
							} else {
								comments.addAll(arg0
										.getCommentList());
								commentAdapter = new CommentAdapter(
										comments,
										DynamicDetailActivity.this);
								commentList
										.setAdapter(commentAdapter);
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
							}
							// Loading more is turned off once the loaded count reaches the server
							// total, for example total 23 after three pages of 10, 10 and 3;
							// nothing in this class turns it back on.
							if (arg0.getTotal() <= comments.size()) {
								scrollView.setPullLoadEnable(false);
							}
						} else {
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							DialogUtil.showToast(getActivity(),
									arg0.getDescrips());
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(),
								R.string.mossel_network_tip);
					}
				});
	}

	@Override
	protected boolean onBack() {
		// Returns the note with its local changes, such as the wanted mark and counts, to the
		// caller and finishes; when not opened from a list, nothing here finishes the activity.
		if (isFromList) {
			getIntent().putExtra(
					KEY_DYNAMIC,
					dynamicInfo);
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return true;
	}

	@Override
	public void onRefresh() {
		QueryDynamicListRequest req = new QueryDynamicListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(getActivity(),
				"key_memberid"));
		// Asks for page 1 filtered by this note's id and then uses only the first entry of the
		// list that comes back.
		req.setPage(1);
		req.setSize(10);
		req.setSearchType("5");
		req.setDynamicid(dynamicId);
		req.init(getActivity());
		ApiClient
				.getTwitchTvApiClient()
				.getStreams(
						req,
						new Callback<QueryDynamicListResponse>() {
							@Override
							public void success(
									QueryDynamicListResponse arg0,
									Response arg1) {
								if (getIsDestroyed()) {
									return;
								}
								if ("0".equals(arg0.getResultCode())) {
									// The refresh spinner is not stopped here; the page-1 comment
									// request that initDataView starts stops it when it completes.
									dynamicInfo = arg0.getDynamicList().get(0);
									initDataView();
								} else {
									scrollView.stopRefresh();
									scrollView.stopLoadMore();
									DialogUtil.showToast(getActivity(),
											arg0.getDescrips());
									// A server error closes the screen, since there is no note to
									// show.
									finish();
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

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received, for example page 3 after page 2, or page
		// 1 when nothing has loaded yet.
		queryComment(currentpage + 1);
	}

	/**
	 * 查看图片
	 * 
	 * @param dynamicImage
	 */
	public void showPhoto(int dynamicImage, ArrayList<DynamicImage> list) {
		// Sends the tapped index and the full image list so the viewer can start at that image.
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("key_photo", dynamicImage);
		intent.putExtra("key_photos", list);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	public void showWineCards(ArrayList<WineCard> tastedList) {
		Intent intent = new Intent(this, WineCardsActivity.class);
		intent.putExtra("key_card", tastedList);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * 测量Listview高度
	 */
	private int measureHeight() {
		// Builds a fresh view for every item, measures each with no size limit, and adds one
		// divider for each gap; for example items of 80, 100 and 60 px with a 2 px divider give
		// 240 + 2 × 2 = 244 px, which is set as the list height and returned.
		int height = 0;
		ListAdapter adapter = commentList.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View item = adapter.getView(i, null, commentList);
				if (item != null) {
					item.measure(0, 0);
					totalHeight += item.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = commentList.getLayoutParams();
			// Layout params can be null before the list is attached, so default ones are made
			// here.
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = totalHeight
					+ (commentList.getDividerHeight() * (adapter.getCount() - 1));
			commentList.setLayoutParams(params);
			height = params.height;
		}
		return height;
	}

	/**
	 * 删除评论
	 * 
	 * @param commentInfo
	 */
	public void deletCommentView(final CommentInfo commentInfo) {
		// Only the comment's own author, matched by stored nickname, gets the confirmation dialog;
		// for anyone else the call does nothing.
		if (SharedPreferencesUtil.getString(getActivity(), "key_nickname")
				.equals(commentInfo.getCmtNickName())) {
			DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_comment_delete_warn), new MyOnClickListener() {

				@Override
				protected void onMyClick(View v) {
					DeleteCommentRequest delReq = new DeleteCommentRequest();
					delReq.setCommentid(commentInfo
							.getCommentid());
					delReq.setMemberid(SharedPreferencesUtil
							.getString(getActivity(),
									"key_memberid"));
					delReq.init(getActivity());
					ApiClient
							.getTwitchTvApiClient()
							.getStreams(
									delReq,
									new Callback<DeleteCommentResponse>() {
										@Override
										public void success(
												DeleteCommentResponse arg0,
												Response arg1) {
											if (getIsDestroyed()) {
												return;
											}
											if ("0".equals(arg0
													.getResultCode())) {
												// Removes the same comment object the adapter was
												// given, lowers the count, and shows empty text once
												// no comments remain in the list.
												comments
														.remove(commentInfo);
												dynamicInfo.setCommentNum(dynamicInfo
														.getCommentNum() - 1);
												commentNum
														.setText(comments
																.size() > 0 ? dynamicInfo
																.getCommentNum()
																+ ""
																: "");
												commentAdapter = new CommentAdapter(
														comments,
														DynamicDetailActivity.this);
												commentList
														.setAdapter(commentAdapter);
												measureHeight();
												scrollView.stopRefresh();
												scrollView.stopLoadMore();
											} else {
												scrollView.stopRefresh();
												scrollView.stopLoadMore();
												DialogUtil
														.showToast(
																getActivity(),
																arg0.getDescrips());
											}
										}

										@Override
										public void failure(
												RetrofitError arg0) {
											scrollView.stopRefresh();
											scrollView.stopLoadMore();
											DialogUtil
													.showToast(
															getActivity(),
															R.string.mossel_network_tip);
										}
									});
				}
			});
		}
	}

	/**
	 * 操作弹出框
	 */
	public void conductDynamic(final DynamicInfo dynamicInfo) {
		// The parameter hides the field of the same name, so the handlers below use the note that
		// was passed in.
		View popupView = LayoutInflater.from(this).inflate(R.layout.mossel_dynamic_conduct, null);
		LinearLayout cancelLL = (LinearLayout) popupView.findViewById(R.id.cancelLL);
		LinearLayout shareLL = (LinearLayout) popupView.findViewById(R.id.shareLL);
		LinearLayout deleteLL = (LinearLayout) popupView.findViewById(R.id.deleteLL);
		cancelLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});
		shareLL.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
				// Shares the note's id, text and the small version of its first image.
				showShareDialog(dynamicInfo.getDynamicid(),dynamicInfo.getShareWords(),dynamicInfo.getImageList().get(0).getImageLittle());
			}
		});
		deleteLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
				deletDynamic();
			}
		});
		conductDialog = Tools.createBottomDialog(this, popupView, false, true);
		conductDialog.show();
	}

	/**
	 * Asks for confirmation first; on success it sets key_need_refresh in preferences so other
	 * screens can reload, and closes this screen.
	 */
	private void deletDynamic() {
		DialogUtil.showDeleteSelectDialog(getActivity(),
				getString(R.string.mossel_dynamic_delete_warn),
				new MyOnClickListener() {
					@Override
					protected void onMyClick(View v) {
						DeleteDynamicRequest delReq = new DeleteDynamicRequest();
						delReq.setDynamicid(dynamicInfo.getDynamicid());
						delReq.setMemberid(SharedPreferencesUtil.getString(
								getActivity(), "key_memberid"));
						delReq.init(getActivity());
						ApiClient.getTwitchTvApiClient().getStreams(delReq,
								new Callback<DeleteDynamicResponse>() {
									@Override
									public void success(
											DeleteDynamicResponse arg0,
											Response arg1) {
										if (getIsDestroyed()) {
											return;
										}
										if ("0".equals(arg0.getResultCode())) {
											SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
											if (isFromList) {
												// Clearing the field makes the result carry a null
												// note, which marks it as deleted for the list that
												// opened this screen.
												dynamicInfo = null;
												getIntent().putExtra(KEY_DYNAMIC, dynamicInfo);
												setResult(RESULT_OK, getIntent());
											}
											finish();
										} else {
											scrollView.stopRefresh();
											scrollView.stopLoadMore();
											DialogUtil.showToast(getActivity(),arg0.getDescrips());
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

	/**
	 * Closes whichever of the three dialogs is showing; the null checks allow calling it before
	 * any of them has been created.
	 */
	private void dismiss() {
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (conductDialog != null && conductDialog.isShowing()) {
			conductDialog.dismiss();
		}
	}

	private void showShareDialog(final String dynamicId,final String words,final String picUrl) {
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
            
            	// shareDialog is read when the icon is clicked, so it already holds the dialog
            	// assigned just before show.
            	ShareUtils.weixinShare(api, getActivity(), shareDialog, dynamicId,words,picUrl);
            }
        });
        pengyouquanIV.setOnClickListener(new MyOnClickListener() {
            
            @Override
            protected void onMyClick(View v) {
               ShareUtils.pengyouquanShare(api, getActivity(), shareDialog, dynamicId,words,picUrl);
            }
        });
		weiboIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				ShareUtils.weiboShare(mWeiboShareAPI, getActivity(), shareDialog, dynamicId,words,picUrl);

			}
		});
		shareDialog = Tools.createBottomDialog(this, popupView, true, true);
		shareDialog.show();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Codes 0, 1 and 2 show the success, cancel and fail toasts, and any other code shows
			// nothing.
			switch (baseResp.errCode) {
				case 0:
					DialogUtil.showCenterToast(this, R.string.mossel_share_success);
					break;
				case 1:
					DialogUtil.showCenterToast(this, R.string.mossel_share_cancel);
					break;
				case 2:
					DialogUtil.showCenterToast(this, R.string.mossel_share_fail);
					break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		// Replaces the stored intent so later getIntent calls, such as the one in onBack, use the
		// newest intent.
		setIntent(intent);
	}


}
