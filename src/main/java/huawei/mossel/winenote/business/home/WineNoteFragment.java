/*
 * Builds a home screen inside a pull-to-load scroll view: a grid of area tiles, a list of
 * recommended tags, one discount entry, up to two recommended notes and up to five recommended
 * users. onActivityCreated runs initView before initData, so every view field is bound before data
 * from preferences or the server is drawn into it. The server callbacks treat result code "0" as
 * success, skip view work once the host activity is flagged destroyed, and otherwise show a toast.
 * Reaching the bottom calls onLoadMore, which fetches the next tag page and merges it into the
 * list. onResume reloads the area history and, when "key_need_refresh" is set, reloads tag page 1,
 * while shared preferences carry the member id, the cached tag response, the tag search offset and
 * the tasted count between runs.
 */
package huawei.mossel.winenote.business.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.AreaHistoryInfo;
import huawei.mossel.winenote.bean.queryareahistorylist.QueryAreaHistoryListRequest;
import huawei.mossel.winenote.bean.queryareahistorylist.QueryAreaHistoryListResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.queryrecommendtaglist.QueryRecomTagListRequest;
import huawei.mossel.winenote.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenote.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.DiscountListActivity;
import huawei.mossel.winenote.business.home.adapter.RecomTagAdapter;
import huawei.mossel.winenote.business.winenote.DynamicListActivity;
import huawei.mossel.winenote.business.winenote.NewNoteActivity;
import huawei.mossel.winenote.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenote.business.winenote.RecommandDynamicActivity;
import huawei.mossel.winenote.business.winenote.RecommandWinerActivity;
import huawei.mossel.winenote.business.winenote.WineNoteHuanglActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.Constant;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.PlistUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.utils.bean.HourValue;
import huawei.mossel.winenote.common.utils.bean.HuangliDay;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WineNoteFragment extends Fragment implements XScrollView.IXScrollViewListener {

	private View mParent;

	private MainTabActivity mActivity;

	private XScrollView scrollView;

	private Button titleRightButton;

	//顶部酒历
	private ImageView huangliIV;

	private TextView huangliTV;

	private LinearLayout huangliLL;

	/**
	 * Five drawables looked up by the same index as Constant.HUANGLI_VALUE.wineValues and
	 * StringValues in handleTime, so the three arrays must stay in the same order.
	 */
	private static final int[] wineImages = { R.drawable.mossel_nav_none, R.drawable.mossel_nav_rootday, R.drawable.mossel_nav_leafday,
			R.drawable.mossel_nav_flowerday, R.drawable.mossel_nav_fruitday };

	//滑动布局中布局
	private TextView tastedNum;

	private ImageView tastedNumImg;

	//酿酒大厅标签第一行
	private LinearLayout firstLine;

	//酿酒大厅标签第二行
	private LinearLayout secondLine;

	//酿酒大厅标签列表
	private ListView tagList;

	private RecomTagAdapter recomTagAdapter;

	//今日优惠列表布局
	private LinearLayout discountListLL;

	private LinearLayout discountLL;

	private ImageView platformIV;

	private TextView discountTV;

	//推荐酒话布局
	private LinearLayout recomdyLL;

	private LinearLayout recomdy1LL;

	private LinearLayout recomdy2LL;

	private ImageView wineIV1;

	private TextView comNumTV1;

	private TextView descTV1;

	private TextView zanNumTV1;

	/**
	 * Ids of the two recommended-note cards, set by queryRecomdynamic and read by the card click
	 * handlers; until a response arrives they are still null.
	 */
	private String recomdyID1;

	private String recomdyID2;

	private ImageView wineIV2;

	private TextView comNumTV2;

	private TextView descTV2;

	private TextView zanNumTV2;

	private LinearLayout recomdyListLL;//推荐酒话列表布局

	//推荐酒友布局
	private LinearLayout recomwinerLL;

	private LinearLayout recomwinerListLL;

	//今日优惠数据
	private TodayDiscountInfo discountInfo;

	//历史区域集合
	private List<AreaHistoryInfo> areaHistoryList;

	//酿酒大厅标签集合
	private List<RecommendInfo> recommendInfos;

	//历史区域接口返回的response
	private QueryAreaHistoryListResponse queryAreaHistoryListResponse = null;

	//推荐标签接口返回的response
	private QueryRecomTagListResponse queryRecomTagListResponse = null;

	/**
	 * Last tag page asked for; only the difference between 1 and any other page matters, because
	 * the real offset comes from "key_searchstart".
	 */
	private int currentpage = 0;

	private Handler handler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lifecycle order matters: getView() is available here because onCreateView has already
		// returned the inflated layout, and initData needs the views that initView binds.
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		initView();
		initData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.mossel_winenote_main, null); // 将布局文件转化为View对象
		return view; // 返回View对象
	}

	private void initView() {
		scrollView = (XScrollView) mParent.findViewById(R.id.scrollView);
		titleRightButton = (Button) mParent.findViewById(R.id.titleRightButton);
		//顶部酒历
		huangliTV = (TextView) mParent.findViewById(R.id.huangliTV);
		huangliIV = (ImageView) mParent.findViewById(R.id.huangliIV);
		huangliLL = (LinearLayout) mParent.findViewById(R.id.huangliLL);
		huangliLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(mActivity, WineNoteHuanglActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
		//隐藏此功能
		huangliLL.setVisibility(View.GONE);
		// Fills the calendar header even though it is hidden, so showing huangliLL again needs no
		// other change.
		handleTime();

		Tools.expandViewTouchDelegate(mActivity, titleRightButton, 0, 0, 0, 0);

		// Only loading at the bottom is enabled; pull-to-refresh is off, which is why onRefresh
		// can stay empty.
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		scrollView.setmEnableOverDownPull(false);
		// The scrolling content is a separate layout handed to the scroll view by setView, so its
		// children must be found on content and not on mParent.
		View content = mActivity.getLayoutInflater().inflate(R.layout.mossel_winenote_main_content, null);

		tastedNum = (TextView) content.findViewById(R.id.tastedNum);
		// Shows the cached tasted count at once; initAreaHistory overwrites it with the server
		// value and stores that value back.
		tastedNum.setText("" + SharedPreferencesUtil.getInt(mActivity, "key_taste_num"));
		tastedNumImg = (ImageView) content.findViewById(R.id.tastedNumImg);

		firstLine = (LinearLayout) content.findViewById(R.id.firstLine);
		secondLine = (LinearLayout) content.findViewById(R.id.secondLine);
		tagList = (ListView) content.findViewById(R.id.tagList);
		tagList.setFocusable(false);

		platformIV = (ImageView) content.findViewById(R.id.platformIV);
		discountLL = (LinearLayout) content.findViewById(R.id.discountLL);
		discountTV = (TextView) content.findViewById(R.id.discountTV);

		recomdyLL = (LinearLayout) content.findViewById(R.id.recomdyLL);
		wineIV1 = (ImageView) content.findViewById(R.id.wineIV1);
		comNumTV1 = (TextView) content.findViewById(R.id.comNumTV1);
		descTV1 = (TextView) content.findViewById(R.id.descTV1);
		zanNumTV1 = (TextView) content.findViewById(R.id.zanNumTV1);

		wineIV2 = (ImageView) content.findViewById(R.id.wineIV2);
		comNumTV2 = (TextView) content.findViewById(R.id.comNumTV2);
		descTV2 = (TextView) content.findViewById(R.id.descTV2);
		zanNumTV2 = (TextView) content.findViewById(R.id.zanNumTV2);

		discountListLL = (LinearLayout) content.findViewById(R.id.discountListLL);
		recomdyListLL = (LinearLayout) content.findViewById(R.id.recomdyListLL);
		recomdy2LL = (LinearLayout) content.findViewById(R.id.recomdy2LL);
		recomdy1LL = (LinearLayout) content.findViewById(R.id.recomdy1LL);
		recomwinerLL = (LinearLayout) content.findViewById(R.id.recomwinerLL);
		recomwinerListLL = (LinearLayout) content.findViewById(R.id.recomwinerListLL);

		scrollView.setView(content);

		titleRightButton.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				// The action goes ahead only when Tools.goToGuestLogin returns false.
				if (!Tools.goToGuestLogin(getActivity())) {
					MobclickAgent.onEvent(WineNoteFragment.this.mActivity, "NoteEdit");
					String tem = SharedPreferencesUtil.getString(WineNoteFragment.this.getActivity(), "key_tem_note");
					// With no saved draft under "key_tem_note" the user starts at photo selection,
					// tagged with entry code 6; with a draft they go straight to the new-note
					// screen.
					if (Tools.isEmpty(tem)) {
						Intent intent = new Intent(mActivity, PhotoSelectActivity.class);
						//此处用于区分 进入PhotoSelectActivity的入口
						intent.putExtra("key_from", 6);
						startActivity(intent);
					} else {
						//跳转到新建酒记页面
						Intent intent = new Intent(mActivity, NewNoteActivity.class);
						startActivity(intent);
					}
					mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			}
		});

		tastedNumImg.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {

				if (!Tools.goToGuestLogin(getActivity())) {
					// The list screen receives a ready request for 10 items with search type "2"
					// for the stored member, and runs the query itself.
					QueryDynamicListRequest req = new QueryDynamicListRequest();
					req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
					req.setSize(10);
					req.setSearchType("2");
					//跳转到列表页面
					Intent intent = new Intent(mActivity, DynamicListActivity.class);
					intent.putExtra("key_dynamic_list_req", req);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			}
		});

		discountListLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				MobclickAgent.onEvent(getActivity(), "TodayDiscountList");
				Intent intent = new Intent(mActivity, DiscountListActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});

		recomdyListLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(mActivity, RecommandDynamicActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
		recomdy1LL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				//跳转到详情页面
				Tools.gotoDynamicDetail(mActivity, recomdyID1);
			}
		});
		recomdy2LL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				//跳转到详情页面
				Tools.gotoDynamicDetail(mActivity, recomdyID2);
			}
		});
		recomwinerListLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(mActivity, RecommandWinerActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
	}

	private void initData() {
		initAreaHistory();
		initRecommendTagList();
		// The adapter starts with whatever initRecommendTagList found (the cached list or an empty
		// one), so tags show before any network reply.
		recomTagAdapter = new RecomTagAdapter(mActivity, recommendInfos);
		tagList.setAdapter(recomTagAdapter);
		// The tag ListView sits inside a scroll view, so its height is set explicitly from the
		// summed item heights instead of being left to the ListView.
		measureHeight();

		queryDiscount();
		queryRecomdynamic();
		queryRecomwiner();
		// Reads the flag and clears it before the request, so the following onResume does not fire
		// a second page-1 request.
		if (SharedPreferencesUtil.getBoolean(mActivity, "key_need_refresh")) {
			SharedPreferencesUtil.putBoolean(mActivity, "key_need_refresh", false);
			queryRecomTag(1);
		}

	}

	private void initRecommendTagList() {
		// Restores the last page-1 response that queryRecomTag stored as JSON; a missing or empty
		// entry leaves the response field unchanged.
		String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_recommand_tag");
		if (!Tools.isEmpty(tem)) {
			Gson gson = new Gson();
			queryRecomTagListResponse = gson.fromJson(tem, QueryRecomTagListResponse.class);
		}
		if (queryRecomTagListResponse != null) {
			recommendInfos = queryRecomTagListResponse.getRecommendList();
		} else {
			// An empty list, not null, so the adapter and measureHeight have something to count.
			recommendInfos = initRecommend();
		}
	}

	private List<RecommendInfo> initRecommend() {
		List<RecommendInfo> result = new ArrayList<>();
		return result;
	}

	/**
	 * Called from initData with no response yet and again from queryAreaHistory after each
	 * successful reply, so it must rebuild the rows from scratch every time.
	 */
	private void initAreaHistory() {
		//如果有数据的话使用接口返回的区域，否则使用自定义集合，此处一定是7个区域
		if (queryAreaHistoryListResponse != null) {
			areaHistoryList = queryAreaHistoryListResponse.getAreaHistoryList();
			tastedNum.setText("" + queryAreaHistoryListResponse.getTastedNum());
			//存储品过的酒的数量到缓存中
			SharedPreferencesUtil.putInt(mActivity, "key_taste_num", queryAreaHistoryListResponse.getTastedNum());
			// Layout needs exactly seven entries; a null list or one with fewer than seven falls
			// back to the defaults, and entries past the seventh are never shown.
			if (areaHistoryList == null || areaHistoryList.size() < 7) {
				areaHistoryList = initAreaHistoryList();
			}
		} else {
			areaHistoryList = initAreaHistoryList();
		}

		// Without clearing, every resume would append another full set of tiles under the old
		// ones.
		firstLine.removeAllViews();
		secondLine.removeAllViews();

		// Indices 0 to 3 form the first row and 4 to 6 the second, which then gets the "•••" tile
		// as its fourth item.
		for (int i = 0; i < 4; i++) {
			firstLine.addView(areahistoryViewFactory(areaHistoryList.get(i)));
		}
		for (int i = 4; i < 7; i++) {
			secondLine.addView(areahistoryViewFactory(areaHistoryList.get(i)));
		}
		// The trailing "•••" tile is always styled as visited and opens the history screen with
		// the stored nickname, member id, face and gender.
		View viewForThree = mActivity.getLayoutInflater().inflate(R.layout.mossel_area_1, null);
		TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
		areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
		areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
		areaTV.setText("•••");
		viewForThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到历史区域页面
				Intent intent = new Intent(mActivity, WineNoteHuanglActivity.class);
				intent.putExtra("key_nickname", SharedPreferencesUtil.getString(mActivity, "key_nickname"));
				intent.putExtra("key_member", SharedPreferencesUtil.getString(mActivity, "key_memberid"));
				intent.putExtra("key_face", SharedPreferencesUtil.getString(mActivity, "key_face"));
				intent.putExtra("key_gender", SharedPreferencesUtil.getString(mActivity, "key_gender"));
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}

		});
		secondLine.addView(viewForThree);

	}

	/**
	 * Both layouts are inflated and one is kept: mossel_area_1 for area names of exactly three
	 * characters, mossel_area_2 for any other length. hasUsed "1" gives a red tile that opens the
	 * area's note list; any other value gives a grey tile with no click handler. Example: a
	 * three-character name with hasUsed "0" returns the grey mossel_area_1 view, and a
	 * two-character name with hasUsed "1" returns the red mossel_area_2 view.
	 */
	private View areahistoryViewFactory(final AreaHistoryInfo areaHistoryInfo) {
		View viewForThree = mActivity.getLayoutInflater().inflate(R.layout.mossel_area_1, null);
		View viewForFour = mActivity.getLayoutInflater().inflate(R.layout.mossel_area_2, null);
		//区域是否为三个字
		boolean isTree = (3 == areaHistoryInfo.getArea().length()) ? true : false;
		//区域是否经历过
		boolean isUsed = "1".equals(areaHistoryInfo.getHasUsed()) ? true : false;

		if (isTree && isUsed) {
			TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
			areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
			areaTV.setText(areaHistoryInfo.getArea());

			viewForThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					QueryDynamicListRequest req = new QueryDynamicListRequest();
					// This three-character branch sends an empty memberid, while the other visited
					// branch sends the stored member id; both use search type "4" with the area
					// name.
					req.setMemberid("");
					req.setSize(10);
					req.setSearchType("4");
					req.setNickName(SharedPreferencesUtil.getString(mActivity, "key_nickname"));
					req.setQueryMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
					req.setArea(areaHistoryInfo.getArea());
					//跳转到列表页面
					Intent intent = new Intent(mActivity, DynamicListActivity.class);
					intent.putExtra("key_dynamic_list_req", req);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
		} else if (!isTree && isUsed) {
			TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
			areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
			areaTV.setText(areaHistoryInfo.getArea());
			viewForFour.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					QueryDynamicListRequest req = new QueryDynamicListRequest();
					req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
					req.setSize(10);
					req.setNickName(SharedPreferencesUtil.getString(mActivity, "key_nickname"));
					req.setQueryMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
					req.setSearchType("4");
					req.setArea(areaHistoryInfo.getArea());
					//跳转到列表页面
					Intent intent = new Intent(mActivity, DynamicListActivity.class);
					intent.putExtra("key_dynamic_list_req", req);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
			// Reassigned so the single return at the end hands back the view that was actually
			// styled.
			viewForThree = viewForFour;
		} else if (isTree && !isUsed) {
			TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
			areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_text_grey));
			areaTV.setText(areaHistoryInfo.getArea());
		} else {
			TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
			areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_text_grey));
			areaTV.setText(areaHistoryInfo.getArea());
			viewForThree = viewForFour;
		}
		return viewForThree;
	}

	/**
	 * Takes the first seven names from the mossel_default_area array, so that resource must hold
	 * at least seven entries, and marks all of them unvisited.
	 */
	private List<AreaHistoryInfo> initAreaHistoryList() {
		String[] defaultAreaStr = mActivity.getResources().getStringArray(R.array.mossel_default_area);
		List<AreaHistoryInfo> defaultAreas = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			AreaHistoryInfo areaHistoryInfo = new AreaHistoryInfo();
			areaHistoryInfo.setArea(defaultAreaStr[i]);
			areaHistoryInfo.setHasUsed("0");
			defaultAreas.add(areaHistoryInfo);
		}
		return defaultAreas;
	}

	private void queryRecomTag(final int page) {
		// Set when the request is sent, not when it succeeds, so after a failed load-more the next
		// one still counts as a later page and appends.
		currentpage = page;
		QueryRecomTagListRequest req = new QueryRecomTagListRequest();
		req.setMemberid("");
		// Page 1 searches from the start, later pages from the searchNum of the last answer. The
		// page number also decides below whether the result replaces the list or extends it.
		req.setSearchStart(page == 1 ? 0 : SharedPreferencesUtil.getInt(mActivity, "key_searchstart"));
		req.setSize(10);
		// Each request's init(mActivity) is called after its fields are set and before it is sent.
		req.init(mActivity);

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecomTagListResponse>() {
			@Override
			public void success(QueryRecomTagListResponse result, Response httpResponse) {
				if ("0".equals(result.getResultCode())) {
					// The destroyed check here only runs for a "0" result; the error branch below
					// still shows its toast.
					if (mActivity.isDestroyed) {
						return;
					}
					if (result.getRecommendList() != null) {
						// searchNum from the reply becomes the start offset for the next non-first
						// page.
						SharedPreferencesUtil.putInt(mActivity, "key_searchstart", result.getSearchNum());
						//获取推荐标签集合数据
						WineNoteFragment.this.queryRecomTagListResponse = result;
						// Page 1 replaces the list and is saved as JSON, which is what
						// initRecommendTagList restores next time; later pages are merged and not
						// saved.
						if (page == 1) {
							Gson gson = new GsonBuilder().create();
							String tmp = gson.toJson(queryRecomTagListResponse);
							SharedPreferencesUtil.putString(mActivity, "key_tem_recommand_tag", tmp);
							WineNoteFragment.this.recommendInfos = queryRecomTagListResponse.getRecommendList();

							WineNoteFragment.this.recomTagAdapter = new RecomTagAdapter(mActivity, WineNoteFragment.this.recommendInfos);
							WineNoteFragment.this.tagList.setAdapter(WineNoteFragment.this.recomTagAdapter);

							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
						} else {
							// Merges by recommendTag: tags already shown are skipped. Example:
							// current tags A and B and a reply of B and C give the list A, B, C.
							ArrayList<String> dynamicIds = new ArrayList<>();
							for (int i = 0; i < WineNoteFragment.this.recommendInfos.size(); i++) {
								dynamicIds.add(WineNoteFragment.this.recommendInfos.get(i).getRecommendTag());
							}
							for (int i = 0; i < queryRecomTagListResponse.getRecommendList().size(); i++) {
								if (!dynamicIds.contains(queryRecomTagListResponse.getRecommendList().get(i).getRecommendTag())) {
									WineNoteFragment.this.recommendInfos.add(queryRecomTagListResponse.getRecommendList().get(i));
								}
							}
							// A new adapter is built each time instead of notifying the old one,
							// and the height is measured again because the item count changed.
							WineNoteFragment.this.recomTagAdapter = new RecomTagAdapter(mActivity, WineNoteFragment.this.recommendInfos);
							WineNoteFragment.this.tagList.setAdapter(WineNoteFragment.this.recomTagAdapter);
							measureHeight();
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
						}

						// A negative searchNum means no further pages, so loading at the bottom is
						// turned off for the rest of this view's life.
						if (result.getSearchNum() < 0) {
							scrollView.setPullLoadEnable(false);
						}
					}
				} else {
					scrollView.stopRefresh();
					scrollView.stopLoadMore();
					DialogUtil.showToast(mActivity, result.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});

	}

	/**
	 * Runs on each resume; on success it stores the reply and redraws the tiles and the tasted
	 * count through initAreaHistory.
	 */
	private void queryAreaHistory() {
		QueryAreaHistoryListRequest req = new QueryAreaHistoryListRequest();
		req.setMemberid("");
		req.init(mActivity);

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryAreaHistoryListResponse>() {
			@Override
			public void success(QueryAreaHistoryListResponse result, Response httpResponse) {
				if (mActivity.isDestroyed) {
					return;
				}
				if ("0".equals(result.getResultCode())) {

					queryAreaHistoryListResponse = result;
					initAreaHistory();

				} else {
					DialogUtil.showToast(mActivity, result.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});
	}

	/**
	 * Fills the discount entry, both note cards and five user entries with fixed sample values,
	 * taking the same view paths as the server callbacks. The sample users have gender "M", which
	 * initRecomWiner shows with the woman placeholder because only "1" selects the man image. It
	 * shows discountLL, while queryDiscount toggles discountListLL.
	 */
	public void initnew() {
		TodayDiscountInfo discountInfo = new TodayDiscountInfo();
		discountInfo.setProductName("京东大优惠");
		discountInfo.setRecommendPlatformLogoURL("http://203.0.113.10:7777/itravel/M00/08/B2/sample_300X300.jpg");
		discountInfo.setDiscountType("1");
		discountLL.setVisibility(View.VISIBLE);
		Glide.with(mActivity).load(discountInfo.getRecommendPlatformLogoURL()).asBitmap().error(R.drawable.mossel_default_pic).centerCrop().into(platformIV);
		discountTV.setText(discountInfo.getProductName());
		this.discountInfo = discountInfo;

		//推荐酒话playList
		recomdyLL.setVisibility(View.VISIBLE);
		//初始化playlist1
		RecommendWineNoteInfo recomNoteInfo = new RecommendWineNoteInfo();
		recomNoteInfo.setCommentNum("11");
		recomNoteInfo.setWantDrinkNum("12");
		recomNoteInfo.setRecommendedReason("哈哈");
		recomNoteInfo.setImageLittle("http://203.0.113.10:7777/itravel/M00/08/B2/sample_300X300.jpg");
		//子view
		Glide.with(mActivity).load(recomNoteInfo.getImageLittle()).asBitmap().into(wineIV1);

		descTV1.setText(recomNoteInfo.getRecommendedReason());
		zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
		comNumTV1.setText(recomNoteInfo.getCommentNum());
		// These sample notes never get a dynamic id set, so the card click handlers receive
		// whatever getDynamicid returns for an unset field.
		recomdyID1 = recomNoteInfo.getDynamicid();
		//初始化playlist2
		RecommendWineNoteInfo recomNoteInfo2 = new RecommendWineNoteInfo();
		recomNoteInfo2.setCommentNum("11");
		recomNoteInfo2.setWantDrinkNum("12");
		recomNoteInfo2.setRecommendedReason("哈哈");
		recomNoteInfo2.setImageLittle("http://203.0.113.10:7777/itravel/M00/08/B2/sample_300X300.jpg");
		//子view
		Glide.with(mActivity).load(recomNoteInfo2.getImageLittle()).asBitmap().into(wineIV2);

		descTV2.setText(recomNoteInfo2.getRecommendedReason());
		zanNumTV2.setText(recomNoteInfo2.getWantDrinkNum());
		comNumTV2.setText(recomNoteInfo2.getCommentNum());
		recomdyID2 = recomNoteInfo2.getDynamicid();

		//推荐酒友
		recomwinerListLL.setVisibility(View.VISIBLE);
		List<RecommendWinersInfo> list = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			RecommendWinersInfo winerInfo = new RecommendWinersInfo();
			winerInfo.setRecommendReason("赞赞" + i);
			winerInfo.setFace("http://203.0.113.10:7777/itravel/M00/08/B2/sample_300X300.jpg");
			winerInfo.setGender("M");
			winerInfo.setNickName("hahh");
			list.add(winerInfo);
		}
		initRecomWiner(list);
	}

	/**
	 * 今日优惠
	 */
	private void queryDiscount() {
		QueryTodayDiscountListRequest req = new QueryTodayDiscountListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
		req.setSize(1);
		req.setPage(1);
		req.init(mActivity);

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountListResponse>() {
			@Override
			public void success(QueryTodayDiscountListResponse result, Response httpResponse) {
				if (mActivity.isDestroyed) {
					return;
				}

				if ("0".equals(result.getResultCode())) {
					if (Tools.isEmpty(result.getTodayDiscountList())) {
						discountListLL.setVisibility(View.GONE);
					} else {
						discountInfo = result.getTodayDiscountList().get(0);
						discountListLL.setVisibility(View.VISIBLE);
						Glide.with(mActivity).load(discountInfo.getRecommendPlatformLogoURL()).asBitmap().centerCrop().into(platformIV);
						discountTV.setText(discountInfo.getRecommendDescription());
					}
				} else {
					DialogUtil.showToast(mActivity, result.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});

	}

	/**
	 * 推荐酒话
	 */
	private void queryRecomdynamic() {
		QueryRecommendWineNotesListRequest req = new QueryRecommendWineNotesListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
		req.setSize(2);
		req.setPage(1);
		req.init(mActivity);

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWineNotesListResponse>() {
			@Override
			public void success(QueryRecommendWineNotesListResponse result, Response httpResponse) {
				if (mActivity.isDestroyed) {
					return;
				}

				if ("0".equals(result.getResultCode())) {
					if (Tools.isEmpty(result.getRecommendWineNotesList())) {
						recomdyListLL.setVisibility(View.GONE);
						recomdyLL.setVisibility(View.GONE);
					} else if (1 == result.getRecommendWineNotesList().size()) {
						recomdyListLL.setVisibility(View.VISIBLE);
						recomdyLL.setVisibility(View.VISIBLE);
						recomdy1LL.setVisibility(View.VISIBLE);
						// INVISIBLE rather than GONE keeps the second card's space, so the single
						// card keeps the width it has beside it.
						recomdy2LL.setVisibility(View.INVISIBLE);
						//初始化playlist1
						RecommendWineNoteInfo recomNoteInfo = result.getRecommendWineNotesList().get(0);
						//子view
						Glide.with(mActivity).load(recomNoteInfo.getImageLittle()).asBitmap().into(wineIV1);

						descTV1.setText(recomNoteInfo.getRecommendedReason());
						zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
						comNumTV1.setText(recomNoteInfo.getCommentNum());
						recomdyID1 = recomNoteInfo.getDynamicid();
					} else {
						recomdyListLL.setVisibility(View.VISIBLE);
						recomdyLL.setVisibility(View.VISIBLE);
						recomdy1LL.setVisibility(View.VISIBLE);
						recomdy2LL.setVisibility(View.VISIBLE);
						//初始化playlist1
						RecommendWineNoteInfo recomNoteInfo = result.getRecommendWineNotesList().get(0);
						//子view
						Glide.with(mActivity).load(recomNoteInfo.getImageLittle()).asBitmap().into(wineIV1);

						descTV1.setText(recomNoteInfo.getRecommendedReason());
						zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
						comNumTV1.setText(recomNoteInfo.getCommentNum());
						recomdyID1 = recomNoteInfo.getDynamicid();
						//初始化playlist2
						RecommendWineNoteInfo recomNoteInfo2 = result.getRecommendWineNotesList().get(1);
						//子view
						Glide.with(mActivity).load(recomNoteInfo2.getImageLittle()).asBitmap().into(wineIV2);

						descTV2.setText(recomNoteInfo2.getRecommendedReason());
						zanNumTV2.setText(recomNoteInfo2.getWantDrinkNum());
						comNumTV2.setText(recomNoteInfo2.getCommentNum());
						recomdyID2 = recomNoteInfo2.getDynamicid();
					}
				} else {
					DialogUtil.showToast(mActivity, result.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});
	}

	/**
	 * 推荐酒友
	 */
	private void queryRecomwiner() {
		QueryRecommendWinersListRequest req = new QueryRecommendWinersListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
		req.setSize(5);
		req.setPage(1);
		req.init(mActivity);

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWinersListResponse>() {
			@Override
			public void success(QueryRecommendWinersListResponse result, Response httpResponse) {
				if (mActivity.isDestroyed) {
					return;
				}

				if ("0".equals(result.getResultCode())) {
					if (Tools.isEmpty(result.getRecommendWinersList())) {
						recomwinerListLL.setVisibility(View.GONE);
					} else {
						recomwinerListLL.setVisibility(View.VISIBLE);
						initRecomWiner(result.getRecommendWinersList());
					}
				} else {
					DialogUtil.showToast(mActivity, result.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
			}
		});
	}

	/**
	 * Adds one item per entry to recomwinerLL without clearing it first, so each call appends to
	 * what earlier calls added. Gender "1" loads the face with the man image as placeholder and on
	 * error; any other value, null included, uses the woman image.
	 */
	private void initRecomWiner(List<RecommendWinersInfo> recommendWinersList) {
		for (int i = 0; i < recommendWinersList.size(); i++) {
			View v = mActivity.getLayoutInflater().inflate(R.layout.mossel_main_recomwiner_item, null);
			ImageView recomWinerItemIV = (ImageView) v.findViewById(R.id.recomWinerItemIV);
			TextView recomWinerItemTV = (TextView) v.findViewById(R.id.recomWinerItemTV);
			RecommendWinersInfo recomWinerInfo = recommendWinersList.get(i);
			if ("1".equals(recomWinerInfo.getGender())) {
				Glide.with(mActivity).load(recomWinerInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man)
						.into(recomWinerItemIV);

			} else {
				Glide.with(mActivity).load(recomWinerInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman)
						.error(R.drawable.mossel_woman).into(recomWinerItemIV);
			}
			recomWinerItemTV.setText(recomWinerInfo.getNickName());
			recomwinerLL.addView(v);
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Triggered by the scroll view's bottom load; the page number only has to be other than 1
		// so the reply is appended.
		queryRecomTag(currentpage + 1);
	}

	/**
	 * Measures each adapter item with unspecified size (measure(0, 0)), sums the heights and adds
	 * one divider height per item. Example: three items of 100 px with a 2 px divider give 3 × 100
	 * + 2 × 3 = 306 px. It returns 0 and changes nothing when the list has no adapter yet.
	 */
	private int measureHeight() {
		int height = 0;
		ListAdapter adapter = tagList.getAdapter();
		if (adapter != null) { // pre-condition

			int totalHeight = 0;
			int len = adapter.getCount();
			View item;
			for (int position = 0; position < len; position++) {
				item = adapter.getView(position, null, tagList);
				if (item != null) {
					item.measure(0, 0);
					totalHeight += item.getMeasuredHeight();
				}
			}

			ViewGroup.LayoutParams params = tagList.getLayoutParams();
			if (params == null) {
				// Creates layout parameters only when the list has none yet, so a height can still
				// be set.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = totalHeight + tagList.getDividerHeight() * adapter.getCount();
			tagList.setLayoutParams(params);
			height = params.height;
		}
		return height;
	}

	@Override
	public void onResume() {
		// Same flag as in initData; because initData clears it first, this only fires when another
		// screen sets the flag while this fragment exists.
		if (SharedPreferencesUtil.getBoolean(mActivity, "key_need_refresh")) {
			SharedPreferencesUtil.putBoolean(mActivity, "key_need_refresh", false);
			queryRecomTag(1);
		}
		queryAreaHistory();

		super.onResume();
	}

	private void handleTime() {
		// Hour of day from 0 to 23, compared against each range's half-open interval [start, end).
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		HuangliDay huangliDay = PlistUtils.gethuangliDayForToday(mActivity);
		if (huangliDay.getHourValues() != null) {
			ArrayList<HourValue> hourValues = huangliDay.getHourValues();
			for (int i = 0; i < hourValues.size(); i++) {
				// The first range containing the hour wins. Example: hour 14 with a range from 12
				// to 16 uses that range's value. When no range matches, text and image stay as
				// they were.
				if (hour >= hourValues.get(i).getStart() && hour < hourValues.get(i).getEnd()) {
					//判断index值
					int index = Arrays.asList(Constant.HUANGLI_VALUE.wineValues).indexOf(hourValues.get(i).getValue());
					huangliTV.setText(Constant.HUANGLI_VALUE.StringValues[index]);
					huangliIV.setImageResource(wineImages[index]);
					break;
				}
			}
		} else {
			// Days without hourly ranges use one value for the whole day, mapped to the same index
			// the same way.
			int index = Arrays.asList(Constant.HUANGLI_VALUE.wineValues).indexOf(huangliDay.getDayValue());
			huangliTV.setText(Constant.HUANGLI_VALUE.StringValues[index]);
			huangliIV.setImageResource(wineImages[index]);
		}
	}
}
