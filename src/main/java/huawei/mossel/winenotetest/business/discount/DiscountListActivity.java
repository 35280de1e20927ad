/*
 * Shows a paged, pull-to-refresh list of today's discounts and opens a detail screen for a chosen
 * item. initData sets up a shared request and asks for page 1. onRefresh and onLoadMore reuse that
 * request, so only the page number changes between queries. Each reply either replaces the list,
 * for page 1, or appends only items whose discount id is new, for later pages. The reply's total
 * count then decides whether load-more stays on. currentpage and todayDiscountInfos are written
 * only inside the success callback.
 */
package huawei.mossel.winenotetest.business.discount;

import android.content.Intent;
import android.os.Bundle;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.adapter.DiscountAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself with the XListView so that pulling down calls onRefresh and scrolling to the
 * end calls onLoadMore.
 */
public class DiscountListActivity extends BaseActivity implements
        XListView.IXListViewListener {
	/**
	 * 优惠列表
	 */
	private List<TodayDiscountInfo> todayDiscountInfos;

	/**
	 * 列表视图
	 */
	private XListView scrollView;

	/**
	 * 优惠列表适配器
	 */
	private DiscountAdapter discountAdapter;

	/**
	 * 请求信息
	 */
	private QueryTodayDiscountListRequest req;

	/**
	 * 分页查询页码
	 */
	private int currentpage;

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
		todayDiscountInfos = new ArrayList<TodayDiscountInfo>();
		// The adapter holds this same list object, so appending to todayDiscountInfos followed by
		// notifyDataSetChanged shows the new rows.
		discountAdapter = new DiscountAdapter(todayDiscountInfos, this);
		scrollView.setAdapter(discountAdapter);
		scrollView.setFocusable(false);
	}

	@Override
	protected void initData() {
		req = new QueryTodayDiscountListRequest();
		// The member id is always sent empty, and 10 is the page size; queryDiscountList sets the
		// size to 10 again on every call.
		req.setMemberid("");
		req.setSize(10);
		queryDiscountList(1);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	/**
	 * 
	 * 描述: 列表刷新
	 * <p>
	 */
	@Override
	public void onRefresh() {
		queryDiscountList(1);
	}

	/**
	 * 
	 * 描述: 加载更多
	 * <p>
	 */
	@Override
	public void onLoadMore() {
		// currentpage is set only when a request succeeds, so this asks for the page after the
		// last one loaded.
		queryDiscountList(currentpage + 1);
	}

	/**
	 * 显示优惠详情页面
	 * 
	 * @param discountInfo
	 */
	public void showDiscountDetail(TodayDiscountInfo discountInfo) {
		Intent intent = null;
		// Discount types "1", "2" and "3" each open their own detail activity; the string is
		// compared with "1".equals, so a null type falls to the else branch.
		if ("1".equals(discountInfo.getDiscountType())) {
			intent = new Intent(this, DiscountDetailLowPriceActivity.class);
		} else if ("2".equals(discountInfo.getDiscountType())) {
			intent = new Intent(this, DiscountDetailActivityActivity.class);
		} else if ("3".equals(discountInfo.getDiscountType())) {
			intent = new Intent(this, DiscountDetailComparePriceActivity.class);
		} else {
			// Any other type, null included, leaves the user on the list without starting
			// anything.
			return;
		}
		// The detail screen gets the whole item under the literal key key_discountinfo.
		intent.putExtra("key_discountinfo", discountInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * 
	 * 描述: 分页查询今日优惠列表
	 * 
	 * @param page
	 */
	private void queryDiscountList(final int page) {
		req.setSize(10);
		// The same request object is changed in place, so the last page asked for stays in req
		// until the next call.
		req.setPage(page);
		req.init(this);
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<QueryTodayDiscountListResponse>() {
					@Override
					public void success(
							QueryTodayDiscountListResponse result,
							Response arg1) {
						// The activity is already destroyed, so the reply is dropped without
						// touching any views.
						if (getIsDestroyed()) {
							return;
						}
						// A result code of "0" means success; any other code stops both indicators
						// and shows the server's description as a toast.
						if ("0".equals(result.getResultCode())) {
							if (result.getTodayDiscountList() != null) {
								// currentpage is advanced only here, so a failed load-more asks
								// for the same page again next time.
								currentpage = page;
								// Page 1 replaces both the list and the adapter, which also clears
								// rows that were loaded earlier.
								if (page == 1) {
									todayDiscountInfos = result
											.getTodayDiscountList();
									discountAdapter = new DiscountAdapter(
											todayDiscountInfos,
											DiscountListActivity.this);
									scrollView.setAdapter(discountAdapter);
									scrollView.stopRefresh();
									scrollView.stopLoadMore();
								} else {
									// Collects the ids already shown, so that items repeated
									// across pages are skipped; for example, loaded A,B plus reply
									// B,C appends only C.
									ArrayList<String> discountIDs = new ArrayList<String>();
									for (int i = 0; i < todayDiscountInfos
											.size(); i++) {
										discountIDs
												.add(todayDiscountInfos.get(i)
														.getDiscountid());
									}
									for (int i = 0; i < result
											.getTodayDiscountList().size(); i++) {
										if (!discountIDs.contains(result
												.getTodayDiscountList().get(i)
												.getDiscountid())) {
											todayDiscountInfos.add(result
													.getTodayDiscountList()
													.get(i));
										}
									}
									discountAdapter.notifyDataSetChanged();
									scrollView.stopRefresh();
									scrollView.stopLoadMore();
								}

								// Turns load-more off once the reported total is reached; with a
								// count of 23, 20 loaded keeps it on, and 23 loaded turns it off.
								if (result.getCount() <= todayDiscountInfos
										.size()) {
									scrollView.setPullLoadEnable(false);
								} else {
									scrollView.setPullLoadEnable(true);
								}
							}
						} else {
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							DialogUtil.showToast(
									DiscountListActivity.this.getActivity(),
									result.getDescrips());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// On a network failure the list is left as it was, and only the indicators
						// are stopped before the toast.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(
								DiscountListActivity.this.getActivity(),
								R.string.mossel_network_tip);
					}
				});
	}

	@Override
	protected void onRestart() {
		// Redraws the rows when the activity comes back from another screen.
		discountAdapter.notifyDataSetChanged();
		super.onRestart();
	}
}
