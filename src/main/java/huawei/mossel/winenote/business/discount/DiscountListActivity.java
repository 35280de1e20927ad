/*
 * Lists today's discounts in a pull-to-refresh, load-more list and opens the matching detail
 * screen when an item is shown. One request object is reused for every query: its size is fixed at
 * 10 and its page is set per call. A successful page 1 replaces the list and adapter, and later
 * pages are merged into the same list by discount id. currentpage advances only on success, so
 * load-more asks for the next page or retries the same one. Both list spinners are stopped on
 * every success, server error or network failure.
 */
package huawei.mossel.winenote.business.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenote.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.adapter.DiscountAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscountListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * 今日折扣列表
	 */
	private XListView scrollView;

	/**
	 * 今日折扣列表Adapter
	 */
	private DiscountAdapter discountAdapter;

	/**
	 * 查询今日折扣列表请求实体类
	 */
	private QueryTodayDiscountListRequest req;

	/**
	 * 当前页
	 */
	private int currentpage;

	/**
	 * 今日折扣列表信息
	 */
	private List<TodayDiscountInfo> todayDiscountInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mossel_today_discount);
		setContentView(R.layout.mossel_discount_list);
	}

	@Override
	protected void initView() {
		scrollView = (XListView) findViewById(R.id.scrollView);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setXListViewListener(this);
		// Starts empty; the adapter renders this same list object until a successful page-1
		// response replaces both.
		todayDiscountInfos = new ArrayList<TodayDiscountInfo>();
		discountAdapter = new DiscountAdapter(todayDiscountInfos, this);
		scrollView.setAdapter(discountAdapter);
		scrollView.setFocusable(false);
	}

	@Override
	protected void initData() {

		// The member id is sent empty, and the first query asks for page 1.
		req = new QueryTodayDiscountListRequest();
		req.setMemberid("");
		req.setSize(10);
		queryDiscountList(1);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Pull-down reloads from page 1, which replaces the list rather than appending to it.
		queryDiscountList(1);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received; after a failed call currentpage is
		// unchanged, so the same page is requested again.
		queryDiscountList(currentpage + 1);
	}

	/**
	 * 显示折扣详情
	 * 
	 * @param todayDiscountInfo
	 *            折扣信息
	 */
	public void showDiscountDetail(TodayDiscountInfo todayDiscountInfo) {
		Intent intent = null;
		// The discount type picks both the analytics event and the detail screen: "1" lowest
		// price, "2" activity, "3" compare price; any other type returns without opening anything.
		if ("1".equals(todayDiscountInfo.getDiscountType())) {
			MobclickAgent.onEvent(getActivity(), "DiscountLowestPrice");
			intent = new Intent(this, DiscountDetailLowPriceActivity.class);
		} else if ("2".equals(todayDiscountInfo.getDiscountType())) {
			MobclickAgent.onEvent(getActivity(), "DiscountActivity");
			intent = new Intent(this, DiscountDetailActivityActivity.class);
		} else if ("3".equals(todayDiscountInfo.getDiscountType())) {
			MobclickAgent.onEvent(getActivity(), "DiscountGoodValue");
			intent = new Intent(this, DiscountDetailComparePriceActivity.class);
		} else {
			return;
		}
		// The whole item is passed under key_discountinfo for the detail screen to read back from
		// the intent extras.
		intent.putExtra("key_discountinfo", todayDiscountInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * 请求今日折扣列表
	 * 
	 * @param page
	 */
	private void queryDiscountList(final int page) {
		// currentpage holds the page last received, because it is set only once a response
		// succeeds.
		req.setSize(10);
		req.setPage(page);
		req.init(this);

		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<QueryTodayDiscountListResponse>() {

					@Override
					public void success(
							QueryTodayDiscountListResponse queryTodayDiscountListResponse,
							Response response) {
						// Responses that arrive after the activity is destroyed are ignored, so no
						// views are touched.
						if (!getIsDestroyed()) {
							if ("0".equals(queryTodayDiscountListResponse
									.getResultCode())) {
								// Result code "0" means success, and only then does the page
								// counter advance.
								currentpage = page;
								if (queryTodayDiscountListResponse
										.getTodayDiscountList() != null) {
									if (page == 1) {
										// Page 1 swaps in the server's list with a new adapter and
										// re-enables load-more in case an earlier query had turned
										// it off.
										todayDiscountInfos = queryTodayDiscountListResponse
												.getTodayDiscountList();
										discountAdapter = new DiscountAdapter(
												todayDiscountInfos,
												DiscountListActivity.this);
										scrollView.setAdapter(discountAdapter);
										scrollView.setPullLoadEnable(true);
										scrollView.stopRefresh();
										scrollView.stopLoadMore();
									} else {
										// Later pages are merged by discountid, so a row already
										// shown is not added again; e.g. shown A,B and received
										// B,C adds only C.
										ArrayList<String> discountIDs = new ArrayList<String>();
										for (int i = 0; i < todayDiscountInfos
												.size(); i++) {
											discountIDs.add(todayDiscountInfos
													.get(i).getDiscountid());
										}
										for (int i = 0; i < queryTodayDiscountListResponse
												.getTodayDiscountList().size(); i++) {
											if (!discountIDs
													.contains(queryTodayDiscountListResponse
															.getTodayDiscountList()
															.get(i)
															.getDiscountid())) {
												todayDiscountInfos
														.add(queryTodayDiscountListResponse
																.getTodayDiscountList()
																.get(i));
											}
										}
										discountAdapter.notifyDataSetChanged();
										scrollView.stopRefresh();
										scrollView.stopLoadMore();
									}
									// Load-more is turned off once the list holds at least the
									// server's total count; e.g. count 25 with pages of 10, 10 and
									// 5 reaches size 25 on page 3.
									if (queryTodayDiscountListResponse
											.getCount().intValue() <= todayDiscountInfos
											.size()) {
										scrollView.setPullLoadEnable(false);
									}
								}

							} else {
								// A non-zero result code stops both spinners and shows the
								// server's description text as a toast.
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								DialogUtil.showToast(getActivity(),
										queryTodayDiscountListResponse
												.getDescrips());
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Network or conversion errors stop both spinners and show a generic
						// network tip.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(),
								R.string.mossel_network_tip);
					}
				});

	}

	@Override
	protected void onRestart() {
		// Redraws the rows on returning to this screen, so the list shows any changes to its items
		// made while away.
		discountAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	/**
	 * 计算listview每一项的总高度
	 * 
	 * @return
	 */
	private int measureHeight() {
		int totalHeight = 0;
		ListAdapter adapter = scrollView.getAdapter();
		if (adapter != null) { // 获取listView的adapter
			for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = adapter.getView(i, null, scrollView);
				if (listItem != null) {
					listItem.measure(0, 0); // 计算子项的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
			}
			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = totalHeight
					+ (scrollView.getDividerHeight() * (adapter.getCount() - 1)); // listView的高度就是每一项的高度总和加上间隔的高度
			scrollView.setLayoutParams(params);
			return params.height;
		}
		return 0;
	}

}
