/*
 * Shows a paged list of recommended winers in a pull-to-refresh list that also loads more at the
 * bottom. initView binds the list to an adapter over recomWinerList, and initData asks for page 1.
 * Each request goes through queryWiners, which tracks the page in currentPage. The callback either
 * replaces the list (page 1) or appends to it, then stops the list's refresh and load animations.
 * Pull-to-refresh restarts at page 1; reaching the bottom asks for currentPage + 1.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenotetest.business.winenote.adapter.RecomWinerAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommandWinerActivity extends BaseActivity implements XListView.IXListViewListener {
	private RelativeLayout backLayout;
	private XListView scrollView;
	private RecomWinerAdapter adapter;
	/**
	 * Page of the latest request. It is set before sending and rolled back when the network call
	 * fails, so the next load-more asks for the same page again.
	 */
	private int currentPage;
	protected List<RecommendWinersInfo> recomWinerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleLayout().setVisibility(View.GONE);
		setContentView(R.layout.mossel_recom_winer);
	}

	protected void initView() {
		scrollView = (XListView) findViewById(R.id.scrollView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setXListViewListener(this);

		// 初始化适配器
		recomWinerList = new ArrayList<RecommendWinersInfo>();
		adapter = new RecomWinerAdapter(recomWinerList, this);
		scrollView.setAdapter(adapter);
		scrollView.setFocusable(false);
		backLayout.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void initData() {

		queryWiners(1);
	}

	private void queryWiners(final int page) {
		// Saved so the failure callback can restore it.
		final int previousPage = currentPage;
		currentPage = page;
		final QueryRecommendWinersListRequest req = new QueryRecommendWinersListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
		req.setPage(page);
		req.setSize(8);
		req.init(getActivity());

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWinersListResponse>() {

			@Override
			public void success(QueryRecommendWinersListResponse response, Response arg1) {
				// Skips every view update once the activity is destroyed, because the response can
				// arrive after the screen has closed.
				if (!getIsDestroyed()) {
					if ("0".equals(response.getResultCode())) {
						// Page 1 replaces the list and binds a fresh adapter, with a null server
						// list becoming empty. Later pages are added to the existing list, so the
						// adapter only needs notifying.
						if (1 == currentPage) {
							recomWinerList = response.getRecommendWinersList();
							if (recomWinerList == null) {
								recomWinerList = new ArrayList<RecommendWinersInfo>();
							}
							adapter = new RecomWinerAdapter(recomWinerList, RecommandWinerActivity.this);
							scrollView.setAdapter(adapter);
						} else {
							recomWinerList.addAll(response.getRecommendWinersList());
							adapter.notifyDataSetChanged();
						}
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						// Load-more is switched off once the list holds the server's total count.
						// For example, with a count of 20 and pages of 8, the list holds 8, then
						// 16, then 20 after page 3, and 20 <= 20 stops further loads.
						if (!Tools.isEmpty(recomWinerList)) {
							if (response.getCount() <= recomWinerList.size()) {
								scrollView.setPullLoadEnable(false);
							}
						}
					} else {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(), response.getDescrips());
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				currentPage = previousPage;
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Turns load-more back on, since an earlier complete load may have disabled it, before
		// reloading from page 1.
		scrollView.setPullLoadEnable(true);
		queryWiners(1);
	}

	@Override
	public void onLoadMore() {
		queryWiners(currentPage + 1);
	}

}
